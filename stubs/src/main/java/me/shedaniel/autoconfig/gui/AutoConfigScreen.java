// Stand-in for the config screen that Cloth Config builds for an AutoConfig class: a row per field,
// booleans toggled by a click, ints typed as digits, Save and Cancel.
package me.shedaniel.autoconfig.gui;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.shedaniel.autoconfig.ConfigHolder;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class AutoConfigScreen extends class_437 {
    private static final int ROW_H = 22;
    private static final int BUTTON_W = 100;
    private static final int BUTTON_H = 20;
    private static final int KEY_BACKSPACE = 259;

    private final ConfigHolder<?> holder;
    private final String name;
    private final class_437 parent;
    private final List<Field> fields = new ArrayList<>();
    private final Map<Field, Object> edits = new HashMap<>();
    private Field focused;

    public AutoConfigScreen(ConfigHolder<?> holder, String name, class_437 parent) {
        super(class_2561.method_43471("text.autoconfig." + name + ".title"));
        this.holder = holder;
        this.name = name;
        this.parent = parent;
        // Every non-static declared field gets a row, even one marked @ConfigEntry.Gui.Excluded,
        // which Cloth Config leaves out; only Boolean values and int fields can be edited, where
        // Cloth Config also builds editors for strings, enums, floats and more.
        for (Field field : holder.getConfig().getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
            edits.put(field, read(field));
        }
    }

    private Object read(Field field) {
        try {
            return field.get(holder.getConfig());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private String optionKey(Field field) {
        return "text.autoconfig." + name + ".option." + field.getName();
    }

    private int left() {
        return field_22789 / 2 - 150;
    }

    /**
     * Rows stack down from y 30 in steps of 22 with no scrolling, so fields beyond the screen
     * height are drawn off screen, unlike Cloth Config's scrolling list.
     */
    private int rowY(int index) {
        return 30 + index * ROW_H;
    }

    private int buttonY() {
        return field_22790 - 30;
    }

    private int cancelX() {
        return field_22789 / 2 - BUTTON_W - 4;
    }

    private int saveX() {
        return field_22789 / 2 + 4;
    }

    private static boolean inside(double x, double y, int left, int top, int w, int h) {
        return x >= left && x < left + w && y >= top && y < top + h;
    }

    private void drawButton(class_332 g, int x, int y, int w, String text, boolean hovered, boolean active) {
        g.method_25294(x - 1, y - 1, x + w + 1, y + BUTTON_H + 1, hovered && active ? 0xFFFFFFFF : 0xFF161616);
        g.method_25294(x, y, x + w, y + BUTTON_H, active ? 0xFF6F6F6F : 0xFF2F2F2F);
        g.method_25300(field_22793, text, x + w / 2, y + (BUTTON_H - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        g.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
        g.method_27534(field_22793, field_22785, field_22789 / 2, 10, 0xFFFFFFFF);
        Field hovered = null;
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            int y = rowY(i);
            if (inside(mouseX, mouseY, left(), y, 300, ROW_H - 2)) {
                hovered = field;
            }
            g.method_51439(field_22793, class_2561.method_43471(optionKey(field)), left() + 4, y + 6, 0xFFE0E0E0, true);
            Object value = edits.get(field);
            String text = value instanceof Boolean b ? (b ? "Yes" : "No") : (value == null ? "" : value) + (field == focused ? "_" : "");
            drawButton(g, left() + 200, y, BUTTON_W, text, field == hovered, true);
        }
        if (hovered != null && hovered.isAnnotationPresent(ConfigEntry.Gui.Tooltip.class)) {
            class_2561 tooltip = class_2561.method_43471(optionKey(hovered) + ".@Tooltip");
            int y = rowY(fields.indexOf(hovered)) + ROW_H;
            g.method_25294(left(), y, left() + field_22793.method_27525(tooltip) + 6, y + 13, 0xF0100010);
            g.method_51439(field_22793, tooltip, left() + 3, y + 3, 0xFFFFFFFF, true);
        }
        drawButton(g, cancelX(), buttonY(), BUTTON_W, "Cancel", inside(mouseX, mouseY, cancelX(), buttonY(), BUTTON_W, BUTTON_H), true);
        drawButton(g, saveX(), buttonY(), BUTTON_W, "Save", inside(mouseX, mouseY, saveX(), buttonY(), BUTTON_W, BUTTON_H), canSave());
    }

    /** An int field left empty is not a number: Save writes nothing until one is typed. */
    private boolean canSave() {
        return !edits.containsValue(null);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double x = click.comp_4798();
        double y = click.comp_4799();
        focused = null;
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (inside(x, y, left(), rowY(i), 300, ROW_H - 2)) {
                if (edits.get(field) instanceof Boolean b) {
                    edits.put(field, !b);
                } else if (field.getType() == int.class) {
                    focused = field;
                }
                return true;
            }
        }
        if (inside(x, y, cancelX(), buttonY(), BUTTON_W, BUTTON_H)) {
            method_25419();
            return true;
        }
        if (inside(x, y, saveX(), buttonY(), BUTTON_W, BUTTON_H)) {
            if (!canSave()) {
                return true;
            }
            try {
                for (Field field : fields) {
                    field.set(holder.getConfig(), edits.get(field));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            holder.save();
            method_25419();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(class_11908 key) {
        int code = key.comp_4795();
        // Only digit keys and Backspace edit a focused int, and there is no minus key, so a
        // negative value can't be typed, while Cloth Config's int entry is a text box.
        if (focused != null && (code >= '0' && code <= '9' || code == KEY_BACKSPACE)) {
            // an int field emptied by Backspace holds null until a digit is typed
            Integer value = (Integer) edits.get(focused);
            if (code == KEY_BACKSPACE) {
                edits.put(focused, value == null || value / 10 == 0 ? null : value / 10);
            } else {
                edits.put(focused, (value == null ? 0 : value * 10) + (code - '0'));
            }
            return true;
        }
        return super.method_25404(key);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
