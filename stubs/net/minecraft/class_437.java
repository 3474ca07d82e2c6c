// Stand-in for Minecraft's Screen (intermediary class_437): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A screen: a title and child widgets that take clicks, keys and typed text. */
public class class_437 {
    /** [title] */
    protected final class_2561 field_22785;
    /** [client] */
    protected class_310 field_22787;
    /** [width] */
    public int field_22789;
    /** [height] */
    public int field_22790;
    /** [textRenderer] */
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** [init] Sets the client and size, drops old children and calls {@link #method_25426()}. */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    /** [init] Adds the widgets. */
    protected void method_25426() {
    }

    /** [addDrawableChild] */
    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    /** [setInitialFocus] */
    protected void method_48265(class_339 widget) {
        focused = widget;
    }

    /** [render] The background, then every child. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_339 child : children) {
            child.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** [renderBackground] A dark fill. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** [mouseClicked] The first child that takes the click gets the focus. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    /** [mouseDragged] */
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    /** [mouseReleased] */
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** [mouseScrolled] */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** [keyPressed] Esc closes; other keys go to the focused child. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Esc always closes and Tab moves no focus here; the game checks shouldCloseOnEsc and tabs
        // between widgets.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    /** [charTyped] Goes to the focused child. */
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /** [close] */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** [tick] */
    public void method_25393() {
    }

    /** [isMouseOver] True, as the game's Screen answers. */
    public boolean method_25405(double mouseX, double mouseY) {
        return true;
    }
}
