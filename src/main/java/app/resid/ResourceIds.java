/*
 * Four integer resource ids are assigned in a static block, so other classes read them at run time
 * and do not copy them in as compile-time constants.
 */
package app.resid;

/**
 * Resource identifier values kept as named constants.
 */
public final class ResourceIds {
    public static final int resource7f100006;
    public static final int resource7f100204;
    public static final int resource7f100210;
    public static final int resource7f100211;

    static {
        resource7f100006 = 2131755014;
        resource7f100204 = 2131755524;
        resource7f100210 = 2131755536;
        resource7f100211 = 2131755537;
    }
}
