/*
 * Declares an empty final class with no fields or methods, so it carries no values.
 */
package com.midezo.checker;

public final class AppConstants {
}
