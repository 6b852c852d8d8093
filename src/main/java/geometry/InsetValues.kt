/*
 * Another name for android.graphics.Insets, the platform's four-sided inset values.
 */
package geometry

typealias InsetValues = android.graphics.Insets
