/*
 * Subclass of text.label.TextLabel that passes every constructor argument on unchanged and adds
 * nothing.
 */
package textlib.core.base.common.label;

/**
 * Wrapped text under the name the menu scenes use.
 */
public class TextLabel extends text.label.TextLabel {

    public TextLabel(String text, int font, int width, int height, int align, int mode) {
        super(text, font, width, height, align, mode);
    }
}
