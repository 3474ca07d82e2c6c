// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): only what this mod calls.
package net.minecraft;

import java.util.function.Consumer;

/** A one-line text field; typed characters append, Backspace drops the last one. */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener = text -> {};

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** [setChangedListener] */
    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    /** [setText] Keeps at most the max length; the listener gets the text it was given. */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changedListener.accept(text);
    }

    /** [setMaxLength] */
    public void method_1880(int maxLength) {
        // Keeps text already longer; the game cuts it and tells the listener.
        this.maxLength = maxLength;
    }

    /** [getText] */
    public String method_1882() {
        return text;
    }

    /** A click only focuses the field, which the screen does. */
    @Override
    protected void press() {
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 259 || text.isEmpty()) {
            return false;
        }
        text = text.substring(0, text.length() - 1);
        changedListener.accept(text);
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (text.length() >= maxLength) {
            return false;
        }
        text += chr;
        changedListener.accept(text);
        return true;
    }

    @Override
    protected String describe() {
        return "field [" + message.getString() + "] \"" + text + "\"";
    }
}
