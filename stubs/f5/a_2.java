// Stand-in for the popup dialog library's animation choice (not served here).
package f5;

public enum a_2 {
    /** The popup grows from slightly smaller to full size when shown. */
    POP
}
