/*
 * Two-valued style choice, with ordinal() giving INLINE 0 and ABOVE_CONTENT 1.
 */
package pl.dordevik.config.style;

public enum CommentStyle {

    INLINE,
    ABOVE_CONTENT;

}
