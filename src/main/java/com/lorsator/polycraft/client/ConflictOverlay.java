/*
 * Draws and drives the conflict picker over supported container screens. A single static instance
 * follows the most recently initialized screen, and the static on* hooks route render and input to
 * it only when the event's screen is that same screen. Each render or input call first fetches the
 * payload from ClientConflictState for the menu's container id, and does nothing (closing the
 * strip) when there is none. Geometry is recomputed from the screen and payload on every call
 * rather than cached. Choices and pin toggles are sent to the server, and the local payload is
 * replaced at once so the UI updates before any reply.
 */
package com.lorsator.polycraft.client;

import com.lorsator.polycraft.ModInfo;
import com.lorsator.polycraft.config.PolyCraftConfig;
import com.lorsator.polycraft.network.ConflictOptionsPayload;
import com.lorsator.polycraft.network.SelectRecipePayload;
import com.lorsator.polycraft.network.SetPinPayload;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.CrafterMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SmithingMenu;

import org.jspecify.annotations.Nullable;

/**
 * The inline conflict UI drawn over an open menu. It shares its shape with the recipe book: a small button
 * sits by the result slot, and clicking it opens a strip of result items whose left and right edges carry the
 * book's own page arrows once there are more results than fit. Left and right arrow keys move the cursor,
 * Enter/Space choose, and Escape closes the strip.
 */
public final class ConflictOverlay {
    /**
     * Square sizes in GUI pixels for the button, the lock toggle and each result cell; all the
     * layout below derives from them.
     */
    public static final int BUTTON_SIZE = 16;
    public static final int LOCK_SIZE = 12;
    public static final int ITEM_SIZE = 30;

    /**
     * Spacing: padding inside the panel, the gaps beside the arrows and the lock, and the item
     * inset within a cell (7 centres a 16-pixel item in a 30-pixel cell).
     */
    private static final int PADDING = 4;
    private static final int ARROW_GAP = 2;
    private static final int LOCK_GAP = 2;
    private static final int ITEM_INSET = 7;

    private static final Identifier BUTTON =
        Identifier.fromNamespaceAndPath(ModInfo.MOD_ID, "textures/gui/toggle_list_button.png");
    private static final Identifier BUTTON_PRESSED =
        Identifier.fromNamespaceAndPath(ModInfo.MOD_ID, "textures/gui/toggle_list_button_pressed.png");
    private static final Identifier LOCK =
        Identifier.fromNamespaceAndPath(ModInfo.MOD_ID, "textures/gui/lock_toggle.png");
    private static final Identifier LOCK_ON =
        Identifier.fromNamespaceAndPath(ModInfo.MOD_ID, "textures/gui/lock_toggle_on.png");

    private static final Identifier ITEM =
        Identifier.fromNamespaceAndPath(ModInfo.MOD_ID, "textures/gui/result_list_item.png");
    private static final Identifier ITEM_ACTIVE =
        Identifier.fromNamespaceAndPath(ModInfo.MOD_ID, "textures/gui/result_list_item_active.png");

    /**
     * Arrow box used for layout and hit tests; the sprites are the vanilla recipe book page arrows
     * drawn into this box.
     */
    public static final int ARROW_WIDTH = 12;
    public static final int ARROW_HEIGHT = 17;
    private static final Identifier ARROW_FORWARD = Identifier.withDefaultNamespace("recipe_book/page_forward");
    private static final Identifier ARROW_FORWARD_HOVER =
        Identifier.withDefaultNamespace("recipe_book/page_forward_highlighted");
    private static final Identifier ARROW_BACK = Identifier.withDefaultNamespace("recipe_book/page_backward");
    private static final Identifier ARROW_BACK_HOVER =
        Identifier.withDefaultNamespace("recipe_book/page_backward_highlighted");

    // The result panel: a black outline, grey body, and a lit top-left / shadowed bottom-right bevel.
    private static final int PANEL_BODY = 0xFFC6C6C6;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int PANEL_EDGE = 0xFF000000;

    /**
     * Raw key codes compared against the pressed key in keyPressed.
     */
    private static final int KEY_ESCAPE = 256;
    private static final int KEY_ENTER = 257;
    private static final int KEY_KP_ENTER = 335;
    private static final int KEY_SPACE = 32;
    private static final int KEY_RIGHT = 262;
    private static final int KEY_LEFT = 263;

    /**
     * The only overlay in existence, replaced on every screen init and set to null for unsupported
     * screens.
     */
    private static @Nullable ConflictOverlay current;

    private final AbstractContainerScreen<?> screen;

    /**
     * open says whether the strip is shown; scroll is the index of the first visible option;
     * cursor is the option index focused by the arrow keys.
     */
    private boolean open;
    private int scroll;
    private int cursor;

    private ConflictOverlay(AbstractContainerScreen<?> screen) {
        this.screen = screen;
    }

    /**
     * Only menus whose result slot resultSlot can locate are supported; its four cases match these
     * four menu types.
     */
    public static boolean supports(Screen screen) {
        return screen instanceof AbstractContainerScreen<?> container
            && (container.getMenu() instanceof AbstractCraftingMenu
                || container.getMenu() instanceof AbstractFurnaceMenu
                || container.getMenu() instanceof CrafterMenu
                || container.getMenu() instanceof SmithingMenu);
    }

    /**
     * Each init builds a fresh overlay, so any earlier open, scroll and cursor state is dropped.
     */
    public static void onInit(Screen screen) {
        current = supports(screen) ? new ConflictOverlay((AbstractContainerScreen<?>) screen) : null;
    }

    public static void onRender(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        var overlay = forScreen(screen);
        if (overlay != null) {
            overlay.render(graphics, mouseX, mouseY);
        }
    }

    public static boolean onMouseClicked(Screen screen, double x, double y, int button) {
        var overlay = forScreen(screen);
        return overlay != null && overlay.mouseClicked(x, y, button);
    }

    public static boolean onMouseScrolled(Screen screen, double x, double y, double scrollY) {
        var overlay = forScreen(screen);
        return overlay != null && overlay.mouseScrolled(x, y, scrollY);
    }

    public static boolean onKeyPressed(Screen screen, int key) {
        var overlay = forScreen(screen);
        return overlay != null && overlay.keyPressed(key);
    }

    /**
     * The identity check ignores events for any screen other than the one the overlay was built
     * for.
     */
    private static @Nullable ConflictOverlay forScreen(Screen screen) {
        var overlay = current;
        return overlay != null && overlay.screen == screen ? overlay : null;
    }

    /**
     * As a side effect, the strip is closed when no usable payload exists, so it does not reappear
     * already open when a later payload arrives.
     */
    private @Nullable ConflictOptionsPayload payload() {
        var payload = ClientConflictState.forContainer(screen.getMenu().containerId);
        if (payload == null) {
            open = false;
        }
        return payload;
    }

    /**
     * Never more than the option count, so a short list shows no empty cells; the config caps
     * longer lists.
     */
    private int visibleCount(ConflictOptionsPayload payload) {
        return Math.min(payload.options().size(), PolyCraftConfig.get().visibleOptionCount());
    }

    private boolean needsArrows(ConflictOptionsPayload payload) {
        return payload.options().size() > visibleCount(payload);
    }

    /**
     * Keeps scroll in [0, size - visible]. For example, 10 options with 5 visible allow scroll 0
     * to 5, so the last window shows options 5 to 9.
     */
    private void clampScroll(ConflictOptionsPayload payload) {
        scroll = Math.max(0, Math.min(scroll, payload.options().size() - visibleCount(payload)));
    }

    /**
     * Opening puts the cursor on the selected option (or on the first when selected is negative)
     * and tries to centre it. With 10 options, 5 visible and selected 7, scroll starts at 7 - 2 =
     * 5, which clamping keeps.
     */
    private void toggle(ConflictOptionsPayload payload) {
        open = !open;
        if (open) {
            cursor = Math.max(0, payload.selected());
            scroll = cursor - visibleCount(payload) / 2;
            clampScroll(payload);
        }
    }

    /**
     * Disabled entries are ignored and leave the strip open. Picking the option that is already
     * selected only closes the strip. Otherwise the choice goes to the server, and the local
     * payload is rebuilt with the new selected index so the highlight moves at once.
     */
    private void choose(ConflictOptionsPayload payload, int index) {
        var entry = payload.options().get(index);
        if (!entry.enabled()) {
            return;
        }
        open = false;
        if (index == payload.selected()) {
            return;
        }
        NetworkManager.sendToServer(new SelectRecipePayload(payload.containerId(), payload.groupKey(), entry.recipeId()));
        ClientConflictState.set(new ConflictOptionsPayload(payload.containerId(), payload.groupKey(), index,
            payload.options(), payload.pinnable(), payload.pinned()));
    }

    // The output slot differs per menu: furnace and crafting menus expose it directly, smithing gives its
    // index, and the crafter's is its last slot.
    private Slot resultSlot() {
        var menu = screen.getMenu();
        if (menu instanceof AbstractFurnaceMenu furnace) {
            return furnace.getResultSlot();
        }
        if (menu instanceof SmithingMenu smithing) {
            return smithing.getSlot(smithing.getResultSlot());
        }
        if (menu instanceof CrafterMenu) {
            return menu.slots.getLast();
        }
        // Any menu reaching here is an AbstractCraftingMenu, the last type that supports admits.
        return ((AbstractCraftingMenu) menu).getResultSlot();
    }

    private int buttonX() {
        return screen.leftPos + resultSlot().x;
    }

    /**
     * Places the button above the result slot: its own height plus a six-pixel gap.
     */
    private int buttonY() {
        return screen.topPos + resultSlot().y - BUTTON_SIZE - 6;
    }

    private int lockX() {
        return buttonX() + BUTTON_SIZE + LOCK_GAP;
    }

    /**
     * Two pixels down centres the 12-pixel lock against the 16-pixel button.
     */
    private int lockY() {
        return buttonY() + 2;
    }

    private boolean overLock(double x, double y) {
        return within(x, y, lockX(), lockY(), LOCK_SIZE, LOCK_SIZE);
    }

    /**
     * Cells, plus an arrow and gap on each side when paging is needed, plus padding. Five visible
     * with arrows gives 150 + 28 + 8 = 186 pixels; without arrows it gives 158.
     */
    private int panelWidth(ConflictOptionsPayload payload) {
        int arrows = needsArrows(payload) ? 2 * (ARROW_WIDTH + ARROW_GAP) : 0;
        return visibleCount(payload) * ITEM_SIZE + arrows + 2 * PADDING;
    }

    private int panelHeight() {
        return ITEM_SIZE + 2 * PADDING;
    }

    /**
     * Centred over the screen's image, then pulled inside a 2-pixel margin of the window; if the
     * window is narrower than the panel, the left margin wins.
     */
    private int panelX(ConflictOptionsPayload payload) {
        int centered = screen.leftPos + screen.imageWidth / 2 - panelWidth(payload) / 2;
        return Math.max(2, Math.min(centered, screen.width - panelWidth(payload) - 2));
    }

    /**
     * Prefers the space above the menu. When that would cross the 2-pixel top margin, the panel
     * goes below the menu instead, clamped to the window bottom.
     */
    private int panelY() {
        int above = screen.topPos - panelHeight() - 2;
        if (above >= 2) {
            return above;
        }
        return Math.min(screen.topPos + screen.imageHeight + 2, screen.height - panelHeight() - 2);
    }

    /**
     * Cells start after the left padding and, when arrows are shown, after the left arrow and its
     * gap.
     */
    private int itemsLeft(ConflictOptionsPayload payload) {
        return panelX(payload) + PADDING + (needsArrows(payload) ? ARROW_WIDTH + ARROW_GAP : 0);
    }

    private int arrowY() {
        return panelY() + (panelHeight() - ARROW_HEIGHT) / 2;
    }

    private int leftArrowX(ConflictOptionsPayload payload) {
        return panelX(payload) + PADDING;
    }

    private int rightArrowX(ConflictOptionsPayload payload) {
        return panelX(payload) + panelWidth(payload) - PADDING - ARROW_WIDTH;
    }

    private static boolean within(double px, double py, int x, int y, int w, int h) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    private boolean overButton(double x, double y) {
        return within(x, y, buttonX(), buttonY(), BUTTON_SIZE, BUTTON_SIZE);
    }

    private boolean overPanel(ConflictOptionsPayload payload, double x, double y) {
        return within(x, y, panelX(payload), panelY(), panelWidth(payload), panelHeight());
    }

    /**
     * Maps x to a visible column and adds scroll. For example, left 100, scroll 3 and x 167 give
     * column 2 and option 5. Returns -1 outside the row of cells.
     */
    private int optionAt(ConflictOptionsPayload payload, double x, double y) {
        int left = itemsLeft(payload);
        if (!within(x, y, left, panelY() + PADDING, visibleCount(payload) * ITEM_SIZE, ITEM_SIZE)) {
            return -1;
        }
        return scroll + (int) ((x - left) / ITEM_SIZE);
    }

    /**
     * An arrow only counts as hit when it is drawn, that is, when there is something to page to in
     * that direction, so hidden arrows never catch clicks.
     */
    private boolean overLeftArrow(ConflictOptionsPayload payload, double x, double y) {
        return needsArrows(payload) && scroll > 0 && within(x, y, leftArrowX(payload), arrowY(), ARROW_WIDTH, ARROW_HEIGHT);
    }

    private boolean overRightArrow(ConflictOptionsPayload payload, double x, double y) {
        return needsArrows(payload) && scroll + visibleCount(payload) < payload.options().size()
            && within(x, y, rightArrowX(payload), arrowY(), ARROW_WIDTH, ARROW_HEIGHT);
    }

    /**
     * The button draws whenever a payload exists, the lock only for pinnable groups, and the panel
     * only while open. Scroll is clamped first in case a newer payload changed the option count.
     */
    private void render(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        var payload = payload();
        if (payload == null) {
            return;
        }
        Font font = Minecraft.getInstance().font;
        drawButton(g, font, payload, mouseX, mouseY);
        if (payload.pinnable()) {
            drawLock(g, font, payload, mouseX, mouseY);
        }
        if (open) {
            clampScroll(payload);
            drawPanel(g, font, payload, mouseX, mouseY);
        }
    }

    private void drawButton(GuiGraphicsExtractor g, Font font, ConflictOptionsPayload payload, int mouseX, int mouseY) {
        int x = buttonX();
        int y = buttonY();
        g.blit(RenderPipelines.GUI_TEXTURED, open ? BUTTON_PRESSED : BUTTON, x, y,
            0, 0, BUTTON_SIZE, BUTTON_SIZE, BUTTON_SIZE, BUTTON_SIZE);
        // The hover highlight and tooltip appear only while the strip is closed.
        boolean hovered = overButton(mouseX, mouseY);
        if (hovered && !open) {
            g.fill(x, y, x + BUTTON_SIZE, y + BUTTON_SIZE, 0x40FFFFFF);
        }
        // The badge shows the option count, right-aligned to one pixel past the button's right
        // edge and raised three pixels.
        if (PolyCraftConfig.get().showConflictBadge) {
            var count = String.valueOf(payload.options().size());
            g.text(font, count, x + BUTTON_SIZE + 1 - font.width(count), y - 3, 0xFFFFFFFF, true);
        }
        if (hovered && !open) {
            g.setTooltipForNextFrame(font, List.of(Component.translatable("polycraft.ui.choose_recipe")),
                Optional.empty(), mouseX, mouseY);
        }
    }

    private void drawLock(GuiGraphicsExtractor g, Font font, ConflictOptionsPayload payload, int mouseX, int mouseY) {
        int x = lockX();
        int y = lockY();
        g.blit(RenderPipelines.GUI_TEXTURED, payload.pinned() ? LOCK_ON : LOCK, x, y,
            0, 0, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE);
        if (overLock(mouseX, mouseY)) {
            g.fill(x, y, x + LOCK_SIZE, y + LOCK_SIZE, 0x40FFFFFF);
            // A negative selected falls back to the first option for the name shown in the pinned
            // tooltip.
            var name = payload.options().get(Math.max(0, payload.selected())).result().getHoverName();
            var line = payload.pinned()
                ? Component.translatable("polycraft.ui.pin.on", name)
                : Component.translatable("polycraft.ui.pin.off");
            g.setTooltipForNextFrame(font, List.of(line), Optional.empty(), mouseX, mouseY);
        }
    }

    private void drawPanel(GuiGraphicsExtractor g, Font font, ConflictOptionsPayload payload, int mouseX, int mouseY) {
        int x = panelX(payload);
        int y = panelY();
        int w = panelWidth(payload);
        int h = panelHeight();

        // Fill order matters: first the outline, then the body inset by one pixel, then one-pixel
        // light strips at top and left, then dark strips at bottom and right painted over them.
        g.fill(x, y, x + w, y + h, PANEL_EDGE);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, PANEL_BODY);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, PANEL_LIGHT);
        g.fill(x + 1, y + 1, x + 2, y + h - 1, PANEL_LIGHT);
        g.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, PANEL_DARK);
        g.fill(x + w - 2, y + 1, x + w - 1, y + h - 1, PANEL_DARK);

        int left = itemsLeft(payload);
        int top = y + PADDING;
        int hovered = optionAt(payload, mouseX, mouseY);
        // Draws options scroll through scroll + visible - 1; clampScroll keeps that range inside
        // the option list.
        for (int i = 0; i < visibleCount(payload); i++) {
            int index = scroll + i;
            int cellX = left + i * ITEM_SIZE;
            var background = index == payload.selected() ? ITEM_ACTIVE : ITEM;
            g.blit(RenderPipelines.GUI_TEXTURED, background, cellX, top,
                0, 0, ITEM_SIZE, ITEM_SIZE, ITEM_SIZE, ITEM_SIZE);

            var stack = payload.options().get(index).result();
            g.item(stack, cellX + ITEM_INSET, top + ITEM_INSET);
            g.itemDecorations(font, stack, cellX + ITEM_INSET, top + ITEM_INSET);

            // A disabled cell gets a grey wash instead of the hover highlight; the cursor frame is
            // drawn in either case.
            if (!payload.options().get(index).enabled()) {
                g.fill(cellX + 1, top + 1, cellX + ITEM_SIZE - 1, top + ITEM_SIZE - 1, 0x99C6C6C6);
            } else if (index == hovered) {
                g.fill(cellX + 1, top + 1, cellX + ITEM_SIZE - 1, top + ITEM_SIZE - 1, 0x40FFFFFF);
            }
            // The cursor frame is four one-pixel white edges around the cell.
            if (index == cursor) {
                g.fill(cellX, top, cellX + ITEM_SIZE, top + 1, 0xFFFFFFFF);
                g.fill(cellX, top + ITEM_SIZE - 1, cellX + ITEM_SIZE, top + ITEM_SIZE, 0xFFFFFFFF);
                g.fill(cellX, top, cellX + 1, top + ITEM_SIZE, 0xFFFFFFFF);
                g.fill(cellX + ITEM_SIZE - 1, top, cellX + ITEM_SIZE, top + ITEM_SIZE, 0xFFFFFFFF);
            }
        }

        if (needsArrows(payload)) {
            if (scroll > 0) {
                var sprite = overLeftArrow(payload, mouseX, mouseY) ? ARROW_BACK_HOVER : ARROW_BACK;
                g.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, leftArrowX(payload), arrowY(), ARROW_WIDTH, ARROW_HEIGHT);
            }
            if (scroll + visibleCount(payload) < payload.options().size()) {
                var sprite = overRightArrow(payload, mouseX, mouseY) ? ARROW_FORWARD_HOVER : ARROW_FORWARD;
                g.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, rightArrowX(payload), arrowY(), ARROW_WIDTH, ARROW_HEIGHT);
            }
        }

        // The bounds check guards the hover index before it picks the entry for the tooltip.
        if (hovered >= 0 && hovered < payload.options().size()) {
            var entry = payload.options().get(hovered);
            g.setTooltipForNextFrame(font, tooltipFor(entry), Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * Tooltip lines are the result name, a grey source-mod line, a red line when the entry cannot
     * be taken, and the recipe id when advanced tooltips are on.
     */
    private static List<Component> tooltipFor(ConflictOptionsPayload.Entry entry) {
        List<Component> lines = new ArrayList<>();
        lines.add(entry.result().getHoverName());
        lines.add(Component.translatable("polycraft.ui.from_mod", modName(entry.namespace()))
            .withStyle(ChatFormatting.GRAY));
        if (!entry.enabled()) {
            lines.add(Component.translatable("polycraft.ui.cant_take").withStyle(ChatFormatting.RED));
        }
        if (Minecraft.getInstance().options.advancedItemTooltips) {
            lines.add(Component.literal(entry.recipeId()).withStyle(ChatFormatting.DARK_GRAY));
        }
        return lines;
    }

    /**
     * The default namespace shows as Minecraft. Other namespaces use the loaded mod's display
     * name, or the raw namespace when no such mod is found.
     */
    private static String modName(String namespace) {
        if (namespace.equals(Identifier.DEFAULT_NAMESPACE)) {
            return "Minecraft";
        }
        return Platform.getOptionalMod(namespace).map(mod -> mod.getName()).orElse(namespace);
    }

    /**
     * The order of checks sets priority: the lock works whether or not the strip is open, then the
     * button, then the arrows, then the cells. Returning true makes the caller interrupt the
     * click.
     */
    private boolean mouseClicked(double x, double y, int button) {
        var payload = payload();
        if (payload == null) {
            return false;
        }

        // The pin toggle is sent to the server and mirrored locally so the lock icon flips
        // immediately.
        if (button == 0 && payload.pinnable() && overLock(x, y)) {
            boolean pin = !payload.pinned();
            NetworkManager.sendToServer(new SetPinPayload(payload.containerId(), payload.groupKey(), pin));
            ClientConflictState.set(new ConflictOptionsPayload(payload.containerId(), payload.groupKey(),
                payload.selected(), payload.options(), true, pin));
            return true;
        }

        // While the strip is closed, only a left click on the button is consumed; everything else
        // passes through to the screen.
        if (!open) {
            if (button == 0 && overButton(x, y)) {
                toggle(payload);
                return true;
            }
            return false;
        }
        if (button == 0 && overButton(x, y)) {
            open = false;
            return true;
        }
        if (button == 0 && overLeftArrow(payload, x, y)) {
            scroll--;
            clampScroll(payload);
            return true;
        }
        if (button == 0 && overRightArrow(payload, x, y)) {
            scroll++;
            clampScroll(payload);
            return true;
        }
        int index = optionAt(payload, x, y);
        if (button == 0 && index >= 0 && index < payload.options().size()) {
            choose(payload, index);
            return true;
        }
        // Swallow every other click while open so it does not also strike a slot beneath; clicks outside the
        // panel also close it.
        if (!overPanel(payload, x, y)) {
            open = false;
        }
        return true;
    }

    /**
     * Each wheel event moves one option whatever its magnitude. Wheel events are not consumed
     * while the strip is closed, so the screen keeps its own scrolling.
     */
    private boolean mouseScrolled(double x, double y, double scrollY) {
        var payload = payload();
        if (payload == null || !open || scrollY == 0) {
            return false;
        }
        // Wheel up moves to earlier options.
        scroll += scrollY > 0 ? -1 : 1;
        clampScroll(payload);
        return true;
    }

    /**
     * Keys are only handled while the strip is open. Returning true interrupts the key event, so
     * Escape closes the strip rather than being passed on to the screen.
     */
    private boolean keyPressed(int key) {
        var payload = payload();
        if (payload == null || !open) {
            return false;
        }
        // Left and Right stay within [0, last]. Enter clamps the cursor too, since a newer payload
        // may carry fewer options than when the cursor was set.
        int last = payload.options().size() - 1;
        switch (key) {
            case KEY_ESCAPE -> open = false;
            case KEY_LEFT -> moveCursor(payload, Math.max(0, cursor - 1));
            case KEY_RIGHT -> moveCursor(payload, Math.min(last, cursor + 1));
            case KEY_ENTER, KEY_KP_ENTER, KEY_SPACE -> choose(payload, Math.max(0, Math.min(last, cursor)));
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * Scrolls only as far as needed to keep the cursor visible. With 5 visible and scroll 0,
     * moving to option 5 sets scroll to 5 - 5 + 1 = 1.
     */
    private void moveCursor(ConflictOptionsPayload payload, int index) {
        cursor = index;
        if (cursor < scroll) {
            scroll = cursor;
        } else if (cursor >= scroll + visibleCount(payload)) {
            scroll = cursor - visibleCount(payload) + 1;
        }
        clampScroll(payload);
    }
}
