/*
 * Builds the randomizer settings screen: a title header, a scrolling list of setting rows and a
 * footer with reset-all and done buttons. init chooses a SettingsBackend from the client state: a
 * defaults backend when no world is loaded, the live backend only when state is synced and the
 * player may edit, otherwise none, with a message shown instead of the list. Rows read their
 * values from the backend when built and write changes back through it. Reset-all always asks for
 * confirmation, and a mode switch asks only on the live backend. On a non-live backend both
 * rebuild the widgets while keeping the list's scroll position.
 */
package com.dalberel.client;

import com.dalberel.ClientRandomizerState;
import com.dalberel.RandomizerCategory;
import com.dalberel.RandomizerMode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public class RandomizerScreen extends Screen {
    private final @Nullable Screen parent;

    /**
     * Replaced on every init, so a rebuild starts from an empty header, contents and footer
     * instead of appending to the previous layout.
     */
    private HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    /**
     * Stays null when there is no backend; repositionElements and refreshKeepingScroll check for
     * that.
     */
    private @Nullable SettingsList list;
    /** Kept across rebuilds outside a world, so the defaults editor keeps its backend. */
    private @Nullable SettingsBackend backend;

    public RandomizerScreen(@Nullable Screen parent) {
        super(Component.translatable("everything_randomizer.screen.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        this.layout = new HeaderAndFooterLayout(this);
        this.list = null;
        this.layout.addTitleHeader(this.title, this.font);

        // An existing Defaults backend is reused, but a live one left from an earlier in-world
        // init is replaced, so offline editing never writes through the live backend.
        if (this.minecraft.level == null) {
            // Outside a world the screen edits the offline default file.
            if (this.backend == null || this.backend.isLive()) this.backend = new SettingsBackend.Defaults();
        } else {
            // In a world, editing needs a synced state and permission.
            this.backend = ClientRandomizerState.isSynced() && ClientRandomizerState.canEdit()
                    ? SettingsBackend.LIVE : null;
        }
        // Outside a world the backend is never null here, so this branch is reached only in a
        // world: synced but not editable shows no_permission, and not synced shows not_available.
        if (this.backend == null) {
            this.layout.addToContents(new StringWidget(
                    ClientRandomizerState.isSynced() ? Component.translatable("everything_randomizer.screen.no_permission")
                            : Component.translatable("everything_randomizer.screen.not_available"), this.font));
        } else {
            this.list = this.layout.addToContents(new SettingsList(this.minecraft, this.backend));
        }

        LinearLayout footer = this.layout.addToFooter(LinearLayout.horizontal().spacing(8));
        if (this.backend != null) {
            // Copied into a local so the click handler keeps the backend of this init, not
            // whatever the field holds later.
            SettingsBackend backend = this.backend;
            Button resetButton = footer.addChild(Button.builder(
                            Component.translatable("everything_randomizer.screen.reset_all"), b -> onResetAllClicked(backend))
                    .width(120).build());
            // The button is still added when editing is not allowed, but it stays disabled.
            resetButton.active = backend.editable();
            resetButton.setTooltip(Tooltip.create(Component.translatable("everything_randomizer.screen.reset_all.tooltip")));
        }
        // Done is always present, even when no backend was found.
        footer.addChild(Button.builder(CommonComponents.GUI_DONE, b -> this.onClose()).width(120).build());

        // Only the layout's own widgets are registered here; the buttons inside rows are reached
        // through the list's entries.
        this.layout.visitWidgets(w -> this.addRenderableWidget(w));
        repositionElements();
    }

    @Override
    protected void repositionElements() {
        this.layout.arrangeElements();
        // The list is sized after arrangeElements, so it uses the header and content heights just
        // computed.
        if (this.list != null) this.list.updateSize(this.width, this.layout);
    }

    @Override
    public void onClose() {
        // The parent may be null; it is passed straight on to the screen switch.
        ScreenNav.setScreen(this.minecraft, this.parent);
    }

    /** A state update changes labels but must not reset the scroll position. */
    public void onStateUpdated() {
        refreshKeepingScroll();
    }

    private void refreshKeepingScroll() {
        // Read before rebuildWidgets, because the rebuild replaces the list through init; with no
        // list the new one starts at 0.
        double scroll = this.list != null ? this.list.scrollAmount() : 0;
        rebuildWidgets();
        if (this.list != null) this.list.setScrollAmount(scroll);
    }

    private void confirm(String translationKey, Runnable onConfirm) {
        // Whether confirmed or not, control returns to this same instance, so the backend field
        // and any offline edits in it survive the detour.
        ScreenNav.setScreen(this.minecraft, new ConfirmScreen(confirmed -> {
            if (confirmed) onConfirm.run();
            ScreenNav.setScreen(this.minecraft, this);
        }, Component.translatable(translationKey + ".title"), Component.translatable(translationKey + ".message")));
    }

    private void onModeClicked(SettingsBackend backend) {
        // Any mode other than SEED switches to SEED, and SEED switches to RANDOM.
        RandomizerMode target = backend.mode() == RandomizerMode.SEED ? RandomizerMode.RANDOM : RandomizerMode.SEED;
        // Offline, the change is applied at once and rebuilt so the mode label updates. Live, it
        // waits for confirmation, with a message key chosen by direction, and no refresh is done
        // here.
        if (!backend.isLive()) {
            backend.setMode(target);
            refreshKeepingScroll();
        } else {
            confirm(target == RandomizerMode.RANDOM ? "everything_randomizer.confirm.to_random" : "everything_randomizer.confirm.to_seed",
                    () -> backend.setMode(target));
        }
    }

    private void onResetAllClicked(SettingsBackend backend) {
        confirm("everything_randomizer.confirm.reset_all", () -> {
            backend.resetAll();
            // Only a non-live backend is rebuilt here; after a live reset no refresh happens in
            // this method.
            if (!backend.isLive()) refreshKeepingScroll();
        });
    }

    private void openItemFilter(SettingsBackend backend, @Nullable RandomizerCategory scope) {
        // The filter screen receives this screen as its parent. A null scope is what the global
        // filter row passes.
        ScreenNav.setScreen(this.minecraft, new FilterScreen(this, backend, scope));
    }

    /**
     * Entries are built once per init from the backend's current values, so a backend change shows
     * only after a rebuild.
     */
    private class SettingsList extends ContainerObjectSelectionList<SettingsList.Row> {
        SettingsList(Minecraft minecraft, SettingsBackend backend) {
            super(minecraft, RandomizerScreen.this.width, RandomizerScreen.this.layout.getContentHeight(),
                    RandomizerScreen.this.layout.getHeaderHeight(), 24);
            if (!backend.isLive()) {
                // Colors are ARGB with full alpha: cyan for the first note, grey for the second.
                addEntry(new NoteRow(Component.translatable("everything_randomizer.screen.defaults_note"), 0xFF55FFFF));
                addEntry(new NoteRow(Component.translatable("everything_randomizer.screen.defaults_note2"), 0xFF9E9E9E));
            }
            addEntry(new MasterRow(backend));
            addEntry(new ControlsRow(backend));
            addEntry(new FilterRow(backend, null, Component.translatable("everything_randomizer.screen.global_filter")));
            // One row per category, in the enum's declaration order.
            for (RandomizerCategory category : RandomizerCategory.values()) {
                addEntry(new CategoryRow(backend, category));
            }
        }

        @Override
        public int getRowWidth() {
            return 360;
        }

        abstract class Row extends ContainerObjectSelectionList.Entry<Row> {
            /**
             * Serves as both children and narratables, so clicks and narration reach every widget.
             * The list order is left to right on screen.
             */
            protected final List<AbstractWidget> widgets = new ArrayList<>();
            private final @Nullable Component label;

            Row(@Nullable Component label) {
                this.label = label;
            }

            protected <W extends AbstractWidget> W add(W widget) {
                this.widgets.add(widget);
                return widget;
            }

            @Override
            public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                if (this.label != null) {
                    graphics.text(RandomizerScreen.this.font, this.label, getContentX(), getContentYMiddle() - 4, 0xFFFFFFFF);
                }
                // Right-aligned, leftmost widget first in the list, 5px gaps
                int right = getContentX() + getContentWidth() - 5;
                // Widgets are placed from the right edge leftward. Example with content x 0 and
                // width 360, and widgets [toggle 60, items 80]: right starts at 355, items goes at
                // 275, right becomes 270, and the toggle goes at 210.
                for (int i = this.widgets.size() - 1; i >= 0; i--) {
                    AbstractWidget widget = this.widgets.get(i);
                    right -= widget.getWidth();
                    widget.setPosition(right, getContentY());
                    widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
                    right -= 5;
                }
            }

            @Override
            public List<? extends GuiEventListener> children() {
                return this.widgets;
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                return this.widgets;
            }
        }

        class NoteRow extends Row {
            private final Component text;
            private final int color;

            NoteRow(Component text, int color) {
                super(null);
                this.text = text;
                this.color = color;
            }

            @Override
            public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // Draws only the centered text; a note row has no widgets and no label.
                graphics.centeredText(RandomizerScreen.this.font, this.text,
                        getContentX() + getContentWidth() / 2, getContentYMiddle() - 4, this.color);
            }
        }

        class MasterRow extends Row {
            MasterRow(SettingsBackend backend) {
                super(Component.translatable("everything_randomizer.screen.master"));
                // Created at 0,0 because extractContent sets the real position every frame.
                // displayOnlyValue shows just on or off, since the row draws the label.
                CycleButton<Boolean> toggle = add(CycleButton.onOffBuilder(backend.master()).displayOnlyValue()
                        .create(0, 0, 60, 20, Component.translatable("everything_randomizer.screen.master"),
                                (button, value) -> backend.setMaster(value)));
                // Without edit rights the toggle still shows the current value but is disabled.
                toggle.active = backend.editable();
                toggle.setTooltip(Tooltip.create(Component.translatable("everything_randomizer.screen.master.tooltip")));
            }
        }

        class ControlsRow extends Row {
            private final Button modeButton;

            ControlsRow(SettingsBackend backend) {
                super(null);
                // Kept in a field and added directly as widget 0, so extractContent can pin it to
                // the left while the other widgets stay right-aligned.
                this.modeButton = Button.builder(
                                Component.translatable("everything_randomizer.screen.mode", backend.mode().displayName()),
                                b -> onModeClicked(backend))
                        .bounds(0, 0, 200, 20).build();
                this.modeButton.active = backend.editable();
                this.widgets.add(this.modeButton);
                // Reroll exists only on the live backend; the defaults editor has no reroll
                // button.
                if (backend.isLive()) {
                    Button reroll = add(Button.builder(Component.translatable("everything_randomizer.screen.reroll"),
                                    b -> confirm("everything_randomizer.confirm.reroll", backend::reroll))
                            .bounds(0, 0, 150, 20).build());
                    // Rerolling only applies in random mode.
                    reroll.active = backend.editable() && backend.mode() == RandomizerMode.RANDOM;
                    reroll.setTooltip(Tooltip.create(Component.translatable("everything_randomizer.screen.reroll.tooltip")));
                }
            }

            @Override
            public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // The mode button sits at the left; the rest stay right-aligned
                this.modeButton.setPosition(getContentX(), getContentY());
                this.modeButton.extractRenderState(graphics, mouseX, mouseY, partialTick);

                int right = getContentX() + getContentWidth() - 5;
                // Stops at index 1 so the mode button, already placed at the left, is not placed
                // again. Example: a 150-wide reroll with width 360 lands at 355 − 150 = 205.
                for (int i = this.widgets.size() - 1; i >= 1; i--) {
                    AbstractWidget widget = this.widgets.get(i);
                    right -= widget.getWidth();
                    widget.setPosition(right, getContentY());
                    widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
                    right -= 5;
                }
            }
        }

        class FilterRow extends Row {
            FilterRow(SettingsBackend backend, @Nullable RandomizerCategory scope, Component label) {
                super(label);
                // The only widget in this row, so it sits at the right edge.
                add(Button.builder(Component.translatable("everything_randomizer.screen.items"),
                                b -> openItemFilter(backend, scope))
                        .bounds(0, 0, 80, 20).build());
            }
        }

        class CategoryRow extends Row {
            CategoryRow(SettingsBackend backend, RandomizerCategory category) {
                super(category.displayName());
                CycleButton<Boolean> toggle = add(CycleButton.onOffBuilder(backend.categoryOn(category)).displayOnlyValue()
                        .create(0, 0, 60, 20, category.displayName(),
                                (button, value) -> backend.setCategoryOn(category, value)));
                // An inactive cycle button keeps showing its value but cannot be changed.
                toggle.active = backend.editable();
                // Added after the toggle, so it is drawn rightmost and the toggle sits to its
                // left.
                add(Button.builder(Component.translatable("everything_randomizer.screen.items"),
                                b -> openItemFilter(backend, category))
                        .bounds(0, 0, 80, 20).build());
            }
        }
    }
}
