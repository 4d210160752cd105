/*
 * Lets the user pick which registry items, mob types or recipes one filter scope applies to, and
 * stores the result in the backend as exclude sets. The constructor picks the tabs, builds each
 * tab's full sorted candidate list, and derives the ticked keys as candidates minus the backend's
 * excludes, keeping a snapshot copy. The candidate, selection and snapshot maps are keyed by each
 * tab's FilterKind, and tab() picks the current tab's entries. Rows, the All/None buttons and the
 * search-driven filterPredicate read or change those maps. On save, only tabs whose selection
 * differs from the snapshot are written back through applyTab, behind a confirm screen in one
 * case.
 */
package com.dalberel.client;

import com.dalberel.FilterKind;
import com.dalberel.RandomizerCategory;
import com.dalberel.RandomizerMode;
import com.dalberel.RecipeInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;

import org.jspecify.annotations.Nullable;

/**
 * Scrollable, searchable multi-select for one filter. Tabbed ("Sources"/"Outputs"): the global
 * scope and Block Drops have item Sources and Outputs tabs; Crafting has recipe Sources (when the
 * backend has recipes) and Outputs; Mob Drops has mob Sources and Outputs; other categories only
 * Outputs. Selection state is per-tab and diff-applied on save: a changed Outputs tab asks for
 * confirmation when random mode is live. After saving, control returns to the parent.
 */
public class FilterScreen extends Screen {

    /** One pickable entry: the data (allow-list value) + how to display + search it. */
    private record EntryData(Object key, ItemStack icon, Component name,
                             String query, String namespace, String tags, String kinds) {
    }

    /**
     * Chooses both how a tab's entries are built and which backend getter and setter hold its
     * excludes: item filter, mob filter or recipe filter.
     */
    private enum ListType { ITEMS, ENTITIES, RECIPES }

    /**
     * The kind is the key into the candidate, selection and snapshot maps, so the tab lists
     * returned by tabsFor never repeat a kind.
     */
    private record TabDef(FilterKind kind, ListType type, Component label) {
    }

    /**
     * Shown again on cancel, on a save with no changes, and after changes are applied.
     */
    private final Screen parent;
    private final SettingsBackend backend;
    /**
     * Null means the global scope; it is passed to the item filter getter and setter and decides
     * the tab set.
     */
    @Nullable
    private final RandomizerCategory scope;
    private final List<TabDef> tabs;

    /**
     * Built once in the constructor and never changed; searching only narrows which of these
     * entries are shown.
     */
    private final Map<FilterKind, List<EntryData>> candidates = new EnumMap<>(FilterKind.class);
    /**
     * The ticked keys per tab, changed by row clicks and the All/None buttons; as a field it
     * survives tab switches and widget rebuilds.
     */
    private final Map<FilterKind, Set<Object>> selected = new EnumMap<>(FilterKind.class);
    /**
     * Compared by set equality in save to skip tabs the user left unchanged.
     */
    private final Map<FilterKind, Set<Object>> initialSelected = new EnumMap<>(FilterKind.class);
    /**
     * Index into tabs; kept across init so a rebuild stays on the same tab.
     */
    private int currentTab = 0;

    /**
     * Assigned here so the field is never null; init replaces it on every rebuild.
     */
    private HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this, 61, 33);
    @Nullable
    private EntryList entryList;
    @Nullable
    private EditBox searchBox;
    /**
     * Raw search text, kept across rebuilds so init can put it back into the new search box.
     */
    private String filter = "";

    /**
     * Example of the selection rule: candidates {stone, dirt} and backend excludes {stone} give a
     * ticked set of {dirt}.
     */
    public FilterScreen(Screen parent, SettingsBackend backend, @Nullable RandomizerCategory scope) {
        super(Component.translatable("everything_randomizer.filter.title",
                scope == null
                        ? Component.translatable("everything_randomizer.filter.global")
                        : scope.displayName()));
        this.parent = parent;
        this.backend = backend;
        this.scope = scope;
        this.tabs = tabsFor(scope, backend);
        for (TabDef tab : tabs) {
            List<EntryData> entries = switch (tab.type()) {
                case ITEMS -> buildItemEntries(tab.kind());
                case ENTITIES -> buildEntityEntries();
                case RECIPES -> buildRecipeEntries();
            };
            candidates.put(tab.kind(), entries);
            // Selected = candidates minus excludes. An exclude with no matching candidate is
            // simply ignored, so stale ids never show up as selected.
            Set<Object> excluded = new HashSet<>(switch (tab.type()) {
                case ITEMS -> this.backend.itemFilter(tab.kind(), scope);
                case ENTITIES -> this.backend.mobFilter();
                case RECIPES -> this.backend.recipeFilter();
            });
            Set<Object> sel = new HashSet<>();
            for (EntryData e : entries) {
                if (!excluded.contains(e.key())) {
                    sel.add(e.key());
                }
            }
            selected.put(tab.kind(), sel);
            // A separate copy, so later ticks in sel do not also change the snapshot save compares
            // against.
            initialSelected.put(tab.kind(), new HashSet<>(sel));
        }
    }

    /**
     * The tab set for a given scope. Crafting collapses to a single Outputs tab when the backend
     * has no recipes.
     */
    private static List<TabDef> tabsFor(@Nullable RandomizerCategory scope, SettingsBackend backend) {
        final Component sources = Component.translatable("everything_randomizer.filter.tab.sources");
        final Component outputs = Component.translatable("everything_randomizer.filter.tab.outputs");
        TabDef outputTab = new TabDef(FilterKind.OUTPUTS, ListType.ITEMS, outputs);
        // The global scope and Block Drops share the same two item tabs; buildItemEntries narrows
        // the Block Drops Sources tab to block items.
        if (scope == null || scope == RandomizerCategory.BLOCK_DROPS) {
            return List.of(new TabDef(FilterKind.SOURCES, ListType.ITEMS, sources), outputTab);
        }
        if (scope == RandomizerCategory.CRAFTING) {
            // With no recipes there is nothing to list as recipe sources, so only Outputs is
            // offered.
            return backend.recipes().isEmpty()
                    ? List.of(outputTab)
                    : List.of(new TabDef(FilterKind.SOURCES, ListType.RECIPES, sources), outputTab);
        }
        if (scope == RandomizerCategory.MOB_DROPS) {
            return List.of(new TabDef(FilterKind.MOB_SOURCES, ListType.ENTITIES, sources), outputTab);
        }
        // Every other category filters outputs only.
        return List.of(outputTab);
    }

    /** Lowercased tag ids, for {@code #tag} search. Never throws. */
    private static String itemTags(Item item) {
        try {
            // Tag ids are joined with spaces and matched by substring, so "#logs" also hits a tag
            // id that only contains "logs".
            return item.builtInRegistryHolder().tags()
                    .map(t -> t.location().toString())
                    .collect(Collectors.joining(" "))
                    .toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {
            // A failure only leaves the entry without tags; a bare "#" then leaves it out.
            return "";
        }
    }

    /**
     * Same as itemTags, for mob types.
     */
    private static String entityTags(EntityType<?> type) {
        try {
            return type.builtInRegistryHolder().tags()
                    .map(t -> t.location().toString())
                    .collect(Collectors.joining(" "))
                    .toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {
            return "";
        }
    }

    /** Space-separated kind keywords for {@code is:} search terms. */
    private static String itemKinds(Item item, ItemStack stack) {
        // Starts with "block" or "item"; a food block item yields "block food".
        StringBuilder sb = new StringBuilder(item instanceof BlockItem ? "block" : "item");
        try {
            // An empty stack, such as one from safeStack before components are bound, never gets
            // the "food" keyword.
            if (!stack.isEmpty() && stack.has(DataComponents.FOOD)) {
                sb.append(" food");
            }
        } catch (Throwable ignored) {
        }
        return sb.toString();
    }

    /** Search terms, ANDed (so "red blo" finds "Red Bloodflower"): plain terms match the name/id
     *  by substring, `#tag` matches tags (a bare `#` matches any tagged entry), `@namespace`
     *  matches the namespace, `is:kind` matches item kinds (`is:block`, `is:food`). `@` and `is:`
     *  with an empty value are ignored. */
    private Predicate<EntryData> filterPredicate() {
        // Entry queries, tags and kinds are all stored lowercase, so lowercasing here makes every
        // term case-insensitive.
        String f = filter.trim().toLowerCase(Locale.ROOT);
        if (f.isEmpty()) {
            return e -> true;
        }
        List<Predicate<EntryData>> terms = new ArrayList<>();
        // Splits on runs of whitespace; "red blo" becomes two terms, and both must match.
        for (String tok : f.split("\\s+")) {
            if (tok.startsWith("#")) {
                String needle = tok.substring(1);
                // A bare "#" keeps only entries that have at least one tag.
                terms.add(needle.isEmpty()
                        ? e -> !e.tags().isEmpty()
                        : e -> e.tags().contains(needle));
            } else if (tok.startsWith("@")) {
                String needle = tok.substring(1);
                // A lone "@" adds no term, so it matches everything.
                if (!needle.isEmpty()) {
                    terms.add(e -> e.namespace().contains(needle));
                }
            } else if (tok.startsWith("is:")) {
                String needle = tok.substring(3);
                if (!needle.isEmpty()) {
                    terms.add(e -> e.kinds().contains(needle));
                }
            } else {
                // Matches inside "name id", so "stone" hits any entry whose name or id contains
                // it, such as "minecraft:cobblestone".
                terms.add(e -> e.query().contains(tok));
            }
        }
        // All terms must pass; if every token was ignored, the list is empty and every entry
        // passes.
        return e -> {
            for (Predicate<EntryData> t : terms) {
                if (!t.test(e)) {
                    return false;
                }
            }
            return true;
        };
    }

    /** A stack of the item, or an empty stack when its components aren't bound yet or building
     *  the stack throws. */
    private static ItemStack safeStack(Item item) {
        try {
            // Builds a stack only once the item's components are bound; before that the caller
            // falls back to the translation key.
            return item.builtInRegistryHolder().areComponentsBound()
                    ? new ItemStack(item)
                    : ItemStack.EMPTY;
        } catch (Throwable ignored) {
            return ItemStack.EMPTY;
        }
    }

    /** The icon for a mob row: its own spawn egg when one exists, else empty. Icon-less rows hide
     *  the icon; search still finds them. */
    private static ItemStack spawnEggIcon(EntityType<?> type) {
        try {
            // Apple's holder stands in for whether item components are bound yet; if not, no spawn
            // egg stack is attempted.
            if (!Items.APPLE.builtInRegistryHolder().areComponentsBound()) {
                return ItemStack.EMPTY;
            }
            // A mob without a spawn egg, or whose egg stack cannot be built, gets an empty icon,
            // and its row draws no icon.
            return SpawnEggItem.byId(type).map(Holder::value).map(FilterScreen::safeStack)
                    .orElse(ItemStack.EMPTY);
        } catch (Throwable ignored) {
            return ItemStack.EMPTY;
        }
    }

    private List<EntryData> buildRecipeEntries() {
        List<RecipeInfo> recipes = backend.recipes();
        // Counts recipes per result item; two recipes that both make torches each get a " (path)"
        // suffix so their rows can be told apart.
        Map<Item, Integer> perResult = new HashMap<>();
        for (RecipeInfo r : recipes) {
            perResult.merge(r.result(), 1, Integer::sum);
        }
        List<EntryData> list = new ArrayList<>();
        for (RecipeInfo r : recipes) {
            ItemStack icon = safeStack(r.result());
            Component base = icon.isEmpty()
                    ? Component.translatable(r.result().getDescriptionId()) // same fallback as items
                    : icon.getHoverName();
            Component name = Component.translatable("everything_randomizer.filter.recipe", base);
            // Never null, since the loop above counted every recipe's result.
            if (perResult.get(r.result()) > 1) {
                name = name.copy().append(Component.literal(" (" + r.id().getPath() + ")"));
            }
            // Search matches both the resulting item's name and the recipe's id.
            String query = (name.getString() + " " + r.id()).toLowerCase(Locale.ROOT);
            // The key is the recipe id; the namespace comes from the recipe id, while tags and
            // kinds come from the result item.
            list.add(new EntryData(r.id(), icon, name, query,
                    r.id().getNamespace(), itemTags(r.result()), itemKinds(r.result(), icon)));
        }
        // Case-insensitive by display name; the sort is stable, so equal names keep their recipe
        // order.
        list.sort(Comparator.comparing(e -> e.name().getString(), String.CASE_INSENSITIVE_ORDER));
        return list;
    }

    private List<EntryData> buildItemEntries(FilterKind kind) {
        // Only the Block Drops Sources tab is restricted to block items.
        boolean blocksOnly = scope == RandomizerCategory.BLOCK_DROPS && kind == FilterKind.SOURCES;
        List<EntryData> list = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            // Air is never a pickable entry.
            if (item == Items.AIR || (blocksOnly && !(item instanceof BlockItem))) {
                continue;
            }
            ItemStack icon = safeStack(item);
            // Without a usable stack, fall back to the translation key for the name.
            Component name = icon.isEmpty()
                    ? Component.translatable(item.getDescriptionId())
                    : icon.getHoverName();
            // The query joins the display name and the registry id, so either one can be searched.
            String query = (name.getString() + " " + BuiltInRegistries.ITEM.getKey(item)).toLowerCase(Locale.ROOT);
            list.add(new EntryData(item, icon, name, query,
                    BuiltInRegistries.ITEM.getKey(item).getNamespace(),
                    itemTags(item), itemKinds(item, icon)));
        }
        list.sort(Comparator.comparing(e -> e.name().getString(), String.CASE_INSENSITIVE_ORDER));
        return list;
    }

    /** Mobs with no default loot table are omitted: there are no drops of theirs to randomize. */
    private List<EntryData> buildEntityEntries() {
        List<EntryData> list = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            // Only mob types with a default loot table are listed.
            if (type.getDefaultLootTable().isEmpty()) {
                continue;
            }
            ItemStack icon = spawnEggIcon(type);
            Component name = type.getDescription();
            String query = (name.getString() + " " + BuiltInRegistries.ENTITY_TYPE.getKey(type)).toLowerCase(Locale.ROOT);
            // Kinds is just "entity", so "is:entity" matches mobs and "is:block" never does.
            list.add(new EntryData(type, icon, name, query,
                    BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace(),
                    entityTags(type), "entity"));
        }
        list.sort(Comparator.comparing(e -> e.name().getString(), String.CASE_INSENSITIVE_ORDER));
        return list;
    }

    private TabDef tab() {
        return tabs.get(currentTab);
    }

    @Override
    protected void init() {
        // init runs again on each rebuild, so a fresh layout keeps old widgets from piling up.
        layout = new HeaderAndFooterLayout(this, 61, 33);

        LinearLayout header = layout.addToHeader(LinearLayout.vertical().spacing(4));
        header.defaultCellSetting().alignHorizontallyCenter();
        header.addChild(new StringWidget(title, font));

        LinearLayout tabRow = header.addChild(LinearLayout.horizontal().spacing(4));
        // Clicking another tab sets currentTab and reruns init, so the highlight and the list
        // follow the new tab; clicking the active tab does nothing.
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            // The active tab's label is yellow and underlined.
            Component label = i == currentTab
                    ? tabs.get(i).label().copy()
                            .withStyle(ChatFormatting.YELLOW,
                                    ChatFormatting.UNDERLINE)
                    : tabs.get(i).label();
            tabRow.addChild(Button.builder(label, b -> {
                if (index != currentTab) {
                    currentTab = index;
                    rebuildWidgets();
                }
            }).width(110).build());
        }

        // Search row: the field, plus a small "i" button whose tooltip explains the search syntax.
        LinearLayout searchBar = header.addChild(LinearLayout.horizontal().spacing(4));
        searchBox = searchBar.addChild(new EditBox(font, 220, 18,
                Component.translatable("everything_randomizer.filter.search")));
        // The button does nothing when clicked; it exists only to show its tooltip.
        Button helpBadge = searchBar.addChild(Button.builder(
                        Component.literal("i"), b -> {
                        })
                .bounds(0, 0, 20, 18).build());
        helpBadge.setTooltip(Tooltip.create(Component.translatable("everything_randomizer.filter.help.tooltip")));
        searchBox.setMaxLength(64);
        searchBox.setHint(Component.translatable("everything_randomizer.filter.search"));
        // Set before the responder is attached, so putting back the saved text does not trigger a
        // list rebuild.
        searchBox.setValue(filter);
        // Each edit stores the text and rebuilds the rows through filterPredicate.
        searchBox.setResponder(t -> {
            filter = t;
            if (entryList != null) {
                entryList.rebuild();
            }
        });

        // Built after the new layout exists, since the list reads its header and content heights.
        entryList = layout.addToContents(new EntryList(minecraft));

        boolean canEdit = backend.editable();
        LinearLayout footer = layout.addToFooter(LinearLayout.horizontal().spacing(4));
        // Ticks only the entries the current search shows; with "#logs" typed, it adds the log
        // entries and leaves other ticks as they were.
        Button allBtn = footer.addChild(Button.builder(Component.translatable("everything_randomizer.filter.all"), b -> {
            Predicate<EntryData> vis = filterPredicate();
            Set<Object> sel = selected.get(tab().kind());
            for (EntryData e : candidates.get(tab().kind())) {
                if (vis.test(e)) {
                    sel.add(e.key());
                }
            }
        }).width(74).build());
        // Unticks only the visible entries, the reverse of All.
        Button noneBtn = footer.addChild(Button.builder(Component.translatable("everything_randomizer.filter.none"), b -> {
            Predicate<EntryData> vis = filterPredicate();
            Set<Object> sel = selected.get(tab().kind());
            for (EntryData e : candidates.get(tab().kind())) {
                if (vis.test(e)) {
                    sel.remove(e.key());
                }
            }
        }).width(74).build());
        footer.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose()).width(70).build());
        Button saveBtn = footer.addChild(Button.builder(Component.translatable("everything_randomizer.filter.save"), b -> save()).width(70).build());
        // With editing off, the list can still be browsed but not changed; rows check the same
        // flag before toggling.
        allBtn.active = canEdit;
        noneBtn.active = canEdit;
        saveBtn.active = canEdit;

        layout.visitWidgets(w -> addRenderableWidget(w));
        // Arranges the layout and sizes the list, then fills it with the current tab's visible
        // rows.
        repositionElements();
        entryList.rebuild();
    }

    @Override
    protected void repositionElements() {
        layout.arrangeElements();
        if (entryList != null) {
            // The list is resized to fit between the header and the footer of the just-arranged
            // layout.
            entryList.updateSize(width, layout);
        }
    }

    @Override
    public void onClose() {
        // Unsaved ticks are dropped, since they live only in this screen.
        ScreenNav.setScreen(minecraft, parent);
    }

    /**
     * Save applies per-tab diffs. If the OUTPUTS tab changed while random mode is live, it goes
     * through the outputs-change confirm; other diffs apply immediately.
     */
    private void save() {
        List<Runnable> ops = new ArrayList<>();
        boolean outputsChanged = false;
        for (TabDef t : tabs) {
            // Set equality ignores order, so ticking an entry and then unticking it counts as
            // unchanged.
            if (selected.get(t.kind()).equals(initialSelected.get(t.kind()))) {
                continue;
            }
            if (t.kind() == FilterKind.OUTPUTS) {
                outputsChanged = true;
            }
            // Deferred so that nothing is written until after the confirm screen, if one is shown.
            ops.add(() -> applyTab(t));
        }
        if (ops.isEmpty()) {
            onClose(); // nothing changed
            return;
        }
        Runnable apply = () -> {
            ops.forEach(Runnable::run);
            ScreenNav.setScreen(minecraft, parent);
        };
        // A confirmation is asked only when Outputs changed, the backend is live and the mode is
        // RANDOM.
        if (outputsChanged && backend.isLive() && backend.mode() == RandomizerMode.RANDOM) {
            ScreenNav.setScreen(minecraft, new ConfirmScreen(confirmed -> {
                if (confirmed) {
                    apply.run();
                } else {
                    // Declining writes nothing and returns to this screen with the ticks intact.
                    ScreenNav.setScreen(minecraft, this);
                }
            }, Component.translatable("everything_randomizer.confirm.outputs.title"),
                    Component.translatable("everything_randomizer.confirm.outputs.message")));
        } else {
            apply.run();
        }
    }

    /** Turns one tab's selection into its excludes: previously-excluded keys that are not
     *  candidates of this tab are preserved as they are, since this tab never listed them. */
    private void applyTab(TabDef tab) {
        Set<Object> sel = selected.get(tab.kind());
        // The keys this tab could show; backend excludes outside this set are kept as they are.
        Set<Object> candidateKeys = new HashSet<>();
        for (EntryData e : candidates.get(tab.kind())) {
            candidateKeys.add(e.key());
        }
        switch (tab.type()) {
            case ITEMS -> {
                Set<Item> exclude = new HashSet<>();
                // An exclude this tab never listed, such as a non-block item in the Block Drops
                // sources filter, is kept.
                for (Item item : backend.itemFilter(tab.kind(), scope)) {
                    if (!candidateKeys.contains(item)) {
                        exclude.add(item);
                    }
                }
                // Example: candidates {stone, dirt} with only dirt ticked and backend excludes
                // {glass, stone}, where glass is not a candidate, produce {glass, stone}.
                for (EntryData e : candidates.get(tab.kind())) {
                    if (!sel.contains(e.key())) {
                        // Item tabs are built with Item keys, so the cast matches.
                        exclude.add((Item) e.key());
                    }
                }
                backend.setItemFilter(tab.kind(), scope, exclude);
            }
            case ENTITIES -> {
                Set<EntityType<?>> exclude = new HashSet<>();
                // Keeps mob excludes that are not in this list, such as mobs without a default
                // loot table.
                for (EntityType<?> type : backend.mobFilter()) {
                    if (!candidateKeys.contains(type)) {
                        exclude.add(type);
                    }
                }
                for (EntryData e : candidates.get(tab.kind())) {
                    if (!sel.contains(e.key())) {
                        exclude.add((EntityType<?>) e.key());
                    }
                }
                backend.setMobFilter(exclude);
            }
            case RECIPES -> {
                Set<Identifier> exclude = new HashSet<>();
                // Keeps excluded recipe ids that are not among the backend's recipes.
                for (Identifier id : backend.recipeFilter()) {
                    if (!candidateKeys.contains(id)) {
                        exclude.add(id);
                    }
                }
                for (EntryData e : candidates.get(tab.kind())) {
                    if (!sel.contains(e.key())) {
                        exclude.add((Identifier) e.key());
                    }
                }
                backend.setRecipeFilter(exclude);
            }
        }
    }

    // ---- scrolling entry list -----------------------------------------------------------

    private class EntryList extends ObjectSelectionList<EntryList.Row> {
        /**
         * Full screen width, the layout's content height, top at the header's height, rows 20
         * pixels tall.
         */
        EntryList(Minecraft mc) {
            super(mc, FilterScreen.this.width, FilterScreen.this.layout.getContentHeight(),
                    FilterScreen.this.layout.getHeaderHeight(), 20);
        }

        @Override
        public int getRowWidth() {
            return 300;
        }

        /**
         * Lists only the current tab's entries that pass the search; refreshScrollAmount then fits
         * the scroll position to the new row count.
         */
        void rebuild() {
            clearEntries();
            Predicate<EntryData> vis = filterPredicate();
            for (EntryData entry : candidates.get(tab().kind())) {
                if (vis.test(entry)) {
                    addEntry(new Row(entry));
                }
            }
            refreshScrollAmount();
        }

        private class Row extends ObjectSelectionList.Entry<Row> {
            private final EntryData entry;

            Row(EntryData entry) {
                this.entry = entry;
            }

            @Override
            public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // Read on every frame, so All/None changes show without rebuilding the rows.
                boolean on = selected.get(tab().kind()).contains(entry.key());
                // The name is drawn at the same offset whether or not there is an icon, so names
                // line up.
                if (!entry.icon().isEmpty()) {
                    graphics.fakeItem(entry.icon(), getContentX(), getContentY() + 1);
                }
                graphics.text(font, entry.name(), getContentX() + 22, getContentYMiddle() - 4,
                        on ? 0xFFFFFFFF : 0xFF808080);
                if (on) {
                    graphics.text(font, "✔", getContentX() + getContentWidth() - 12,
                            getContentYMiddle() - 4, 0xFF55FF55);
                }
            }

            @Override
            public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
                // Toggles the tick: if the key was not there to remove, it is added. The click is
                // consumed even when editing is off.
                if (backend.editable()) {
                    Set<Object> sel = selected.get(tab().kind());
                    if (!sel.remove(entry.key())) {
                        sel.add(entry.key());
                    }
                }
                return true;
            }

            @Override
            public Component getNarration() {
                // Narration reads only the entry name, not whether it is ticked.
                return entry.name();
            }
        }
    }
}
