/*
 * Two constants, Exit and Optional, matching the names of the two dialog layouts.
 */
package jp.calronia;

enum ShowMode {
    Exit,
    Optional
}
