// Stand-in for Minecraft's ClickableWidget (intermediary class_339): only what this mod calls.
package net.minecraft;

/** A widget with a box and a message; a left click inside it, while visible and active, presses it. */
public abstract class class_339 {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected class_2561 message;
    protected class_7919 tooltip;
    /** [visible] */
    public boolean field_22764 = true;
    /** [active] */
    public boolean field_22763 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** [setPosition] */
    public void method_48229(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** [setWidth] */
    public void method_25358(int width) {
        this.width = width;
    }

    /** [setMessage] */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** [setTooltip] */
    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    /** [mouseClicked] True when the click pressed this widget. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22764 || !field_22763 || button != 0 || mouseX < x || mouseY < y
                || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        press();
        return true;
    }

    /** What a press does. */
    protected abstract void press();

    /** [keyPressed] Ignored unless a widget takes keys. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** [charTyped] Ignored unless a widget takes text. */
    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    /** [render] Records one line: kind, message, box, and whether it is inactive. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            context.record(describe() + " " + x + "," + y + " " + width + "x" + height
                    + (field_22763 ? "" : " inactive"));
        }
    }

    /** The kind of widget and what it shows. */
    protected abstract String describe();
}
