/*
 * Runs the mod in one process by playing the game's side itself. A static initializer loads the
 * mod once per JVM. Each Singleplayer instance then handles typed lines through run, which
 * dispatches on the first word and returns what that line printed. The instance holds at most one
 * world at a time in server and player; play sets them and quit clears them both. Commands, loot
 * and craft need that world, while screen, click, type and esc need a screen open on the shared
 * Minecraft instance. main feeds standard input to run until exit or end of input, then quits any
 * world still open so its data storage is saved.
 */
package com.dalberel.example;

import com.dalberel.DalbeRel;
import com.dalberel.client.ERClientEvents;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The host's part for the stand-ins: one process holding the client and its integrated server,
 * driven by typed lines. The mod is loaded once, as Forge loads it; each line then plays the game's
 * part: joining and leaving worlds, commands, loot rolls, crafting, keys and screens.
 */
public final class Singleplayer {
    /**
     * One fixed profile for every world: nameUUIDFromBytes gives a name-based (type 3) UUID, so
     * the same name yields the same id on every run.
     */
    private static final NameAndId PROFILE =
            new NameAndId(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
    /**
     * The list handed to RegisterKeyMappingsEvent in loadMod; key clicks each entry whose key code
     * matches the pressed one.
     */
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();

    static {
        // Runs once, when the class is first initialized and before any instance exists, so the
        // mod is constructed and its mod bus events fire once however many Singleplayer objects
        // are made; an exception here surfaces as ExceptionInInitializerError.
        loadMod();
    }

    private final Path gameFolder;
    /**
     * Holds what the current line prints: run clears it first, and the message callback given to
     * the ServerPlayer in play appends chat messages to it.
     */
    private final List<String> out = new ArrayList<>();
    private @Nullable MinecraftServer server;
    /**
     * Set together with server by play; the command branch of run reads it without a check only
     * after server() has confirmed a world is open.
     */
    private @Nullable ServerPlayer player;

    public Singleplayer(Path gameFolder) {
        this.gameFolder = gameFolder;
        // Hands the game folder to FMLPaths before any world is played; play resolves
        // saves/<world> against the same folder.
        FMLPaths.loadAbsolutePaths(gameFolder);
    }

    /** Reads lines from standard input until {@code exit}; the argument is the game folder (default {@code run}). */
    public static void main(String[] args) throws IOException {
        Singleplayer game = new Singleplayer(Path.of(args.length > 0 ? args[0] : "run"));
        // Wraps the raw stdout descriptor with autoflush and UTF-8, so each line reaches a reading
        // process at once and non-ASCII text does not depend on the platform charset.
        PrintStream stdout = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Stops at end of input (null) or at a line that is exit after trimming; every other line,
        // blank ones included, goes to run.
        for (String line = in.readLine(); line != null && !line.trim().equals("exit"); line = in.readLine()) {
            game.run(line).forEach(stdout::println);
        }
        // If input ends while a world is open, the world leaves through quit so its data is
        // written before the JVM exits.
        if (game.server != null) {
            game.run("quit").forEach(stdout::println);
        }
    }

    /** Mod loading: construct the {@code @Mod} class, register its subscribers, fire the mod bus events. */
    private static void loadMod() {
        // Reads the mod id from DalbeRel's @Mod annotation and stops unless ModList reports that
        // id as loaded.
        if (!ModList.isLoaded(DalbeRel.class.getAnnotation(Mod.class).value())) {
            throw new IllegalStateException("No META-INF/mods.toml declares the mod");
        }
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        // The mod's constructor gets this context, and the events below are posted to the same
        // context's bus group.
        new DalbeRel(context);
        BusGroup modBus = context.getModBusGroup();
        // ERClientEvents is subscribed before the events are posted, so its handlers receive them;
        // subscribing later would miss them.
        subscribe(ERClientEvents.class, modBus);
        // Posted once each, in this order: loot modifier serializer registration, key mapping
        // registration, then client setup.
        RegisterEvent.getBus(modBus).post(new RegisterEvent(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        RegisterKeyMappingsEvent.getBus(modBus).post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        FMLClientSetupEvent.getBus(modBus).post(new FMLClientSetupEvent());
    }

    /** Each {@code @SubscribeEvent} method of a client-side subscriber listens on its event type's bus. */
    private static void subscribe(Class<?> subscriber, BusGroup modBus) {
        Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
        // A class without the annotation, or whose value lacks Dist.CLIENT, gets no listeners.
        if (annotation == null || !List.of(annotation.value()).contains(Dist.CLIENT)) {
            return;
        }
        // getMethods lists only public methods, inherited ones included, so a non-public
        // @SubscribeEvent method is never registered; invoke passes a null receiver, so only
        // static handlers can run.
        for (Method method : subscriber.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                continue;
            }
            // The first parameter's type chooses the bus the handler listens on.
            Class<?> type = method.getParameterTypes()[0];
            try {
                busOf(type, modBus).addListener(event -> invoke(method, event));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No bus for " + type, e);
            }
        }
    }

    /** A game event's static {@code BUS}, or a mod bus event's bus in the mod's bus group. */
    @SuppressWarnings("unchecked")
    private static EventBus<Object> busOf(Class<?> type, BusGroup modBus) throws ReflectiveOperationException {
        try {
            // getField also finds a public BUS field inherited from a superclass. A type without
            // one is treated as a mod bus event, and its static getBus(BusGroup) is called with
            // the mod's group; if that method is missing too, NoSuchMethodException goes to the
            // caller.
            return (EventBus<Object>) type.getField("BUS").get(null);
        } catch (NoSuchFieldException e) {
            return (EventBus<Object>) type.getMethod("getBus", BusGroup.class).invoke(null, modBus);
        }
    }

    private static void invoke(Method method, Object event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            // Unwraps the handler's own exception: a RuntimeException is rethrown as is, so run
            // reports its message, while a checked exception or an Error is wrapped in
            // IllegalStateException.
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs one typed line and returns what it printed. */
    public List<String> run(String line) {
        // out is reused by every call, so it is cleared first; the copy returned at the end stays
        // fixed when a later run clears out again.
        out.clear();
        // Trimming first turns a blank line into a single empty word, handled by the empty case;
        // splitting on runs of whitespace turns "play  w 1" into [play, w, 1].
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                // A missing word throws ArrayIndexOutOfBoundsException and a bad seed throws
                // NumberFormatException; both are caught below and reported as one line.
                case "play" -> play(words[1], Long.parseLong(words[2]));
                case "quit" -> quit();
                case "loot" -> loot(words);
                case "craft" -> craft(Identifier.parse(words[1]));
                // Only the first character counts: "key r" gives 'R', 82, which is GLFW_KEY_R,
                // because GLFW's letter key codes equal their uppercase ASCII values.
                case "key" -> key(Character.toUpperCase(words[1].charAt(0)));
                case "config" -> openConfig();
                case "screen" -> out.addAll(render(screen()).lines());
                // Renders a fresh frame and runs its nth clickable widget, numbered from 1 as
                // screen prints them, so "click 1" runs index 0.
                case "click" -> render(screen()).clicks().get(Integer.parseInt(words[1]) - 1).run();
                // Takes the rest of the trimmed line, inner spaces included, rather than only
                // words[1].
                case "type" -> type(line.trim().substring("type".length()).trim());
                case "esc" -> screen().keyPressed(GLFW.GLFW_KEY_ESCAPE);
                default -> {
                    if (!line.trim().startsWith("/")) {
                        throw new IllegalArgumentException("unknown line; try play, quit, /command, loot, craft, key, "
                                + "config, screen, click, type, esc or exit");
                    }
                    // The whole trimmed line, slash included, goes to performPrefixedCommand and
                    // runs with the joined player as its source.
                    server().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
                }
            }
        } catch (RuntimeException e) {
            // A RuntimeException becomes one output line, after whatever the line had already
            // printed, so a bad line never ends main's loop.
            out.add("Could not run '" + line.trim() + "': " + e.getMessage());
        }
        return List.copyOf(out);
    }

    private MinecraftServer server() {
        if (server == null) {
            throw new IllegalStateException("not in a world");
        }
        return server;
    }

    private Screen screen() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return screen;
    }

    /** Creates or loads {@code saves/<world>}, starts it and joins it as its owner. */
    private void play(String world, long seed) {
        // Only one world can be open at a time; quit must come first.
        if (server != null) {
            throw new IllegalStateException("already in a world");
        }
        MinecraftServer started = new MinecraftServer(gameFolder.resolve("saves").resolve(world), seed, PROFILE);
        // Resources of the selected packs are reloaded, and the reload is joined before commands
        // are registered.
        started.reloadResources(started.getPackRepository().getSelectedIds()).join();
        // Both events go out before server is assigned, so if a handler throws, server stays null
        // and play can be tried again.
        RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(started.getCommands().getDispatcher(),
                new CommandBuildContext(started.getWorldData().enabledFeatures())));
        ServerStartedEvent.BUS.post(new ServerStartedEvent(started));
        server = started;

        Connection connection = new Connection();
        // Messages sent to the player are added to out as plain strings, so command feedback shows
        // up in run's result.
        player = new ServerPlayer(started, PROFILE, connection, message -> out.add(message.getString()));
        Minecraft minecraft = Minecraft.getInstance();
        // Closes any open screen before the client level and player are set; the server places the
        // player only after the client side exists.
        minecraft.setScreen(null);
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer(connection);
        started.getPlayerList().placeNewPlayer(player);
        out.add("Joined " + world + " (seed " + started.overworld().getSeed() + ")");
    }

    /** Leaves the world: the client logs out, saved data is written and the server stops. */
    private void quit() {
        MinecraftServer stopping = server();
        // LoggingOut is posted while the client level and player are still set. The client is then
        // cleared before the server removes the player, saves its data storage and posts
        // ServerStoppedEvent.
        ClientPlayerNetworkEvent.LoggingOut.BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.level = null;
        minecraft.player = null;
        player.connection.getConnection().disconnect();
        stopping.getPlayerList().remove(player);
        stopping.getDataStorage().saveAndJoin();
        ServerStoppedEvent.BUS.post(new ServerStoppedEvent());
        server = null;
        player = null;
        out.add("Left the world");
    }

    /** {@code loot <set> <table-id> <item>[*count]... [by <block-or-entity-id>]}: rolls the table. */
    private void loot(String[] words) {
        // words[1] names the parameter set; an unknown name lists the known ones in the error.
        ContextKeySet paramSet = LootContextParamSets.REGISTRY.get(words[1]);
        if (paramSet == null) {
            throw new IllegalArgumentException("unknown loot param set; one of " + LootContextParamSets.REGISTRY.keySet());
        }
        List<ItemStack> stacks = new ArrayList<>();
        Map<ContextKey<?>, Object> params = new HashMap<>();
        // Starts at index 3 because words[0] is loot, words[1] the set and words[2] the table id.
        for (int i = 3; i < words.length; i++) {
            if (words[i].equals("by")) {
                // The pre-increment consumes the id after by, so the loop goes on with the next
                // word; a trailing by with no id throws, and run reports it.
                Identifier id = Identifier.parse(words[++i]);
                // A block item is tried first, so an id that names both a block item and an entity
                // type is taken as a block; a second by of the same kind replaces the earlier
                // value in the map.
                if (BuiltInRegistries.ITEM.getValue(id) instanceof BlockItem block) {
                    params.put(LootContextParams.BLOCK_STATE, block.getBlock().defaultBlockState());
                } else if (BuiltInRegistries.ENTITY_TYPE.getKey(BuiltInRegistries.ENTITY_TYPE.getValue(id)).equals(id)) {
                    params.put(LootContextParams.THIS_ENTITY, new Entity(BuiltInRegistries.ENTITY_TYPE.getValue(id)));
                } else {
                    throw new IllegalArgumentException("no block or entity " + id);
                }
                continue;
            }
            // "*" separates item and count: "minecraft:stick*3" gives 3 sticks, "minecraft:stick"
            // gives 1, and anything after a second "*" is ignored.
            String[] stack = words[i].split("\\*");
            stacks.add(new ItemStack(item(Identifier.parse(stack[0])), stack.length > 1 ? Integer.parseInt(stack[1]) : 1));
        }
        // The world is needed only here, after parsing, so a badly formed line fails on its words
        // even with no world open.
        LootContext context = new LootContext(server().overworld(), Identifier.parse(words[2]), paramSet, params);
        // The table is built from the parsed stacks rather than looked up; words[2] only names it
        // in the context.
        new LootTable(paramSet, stacks).getRandomItems(context).forEach(stack -> out.add(stack.toString()));
    }

    private static Item item(Identifier id) {
        Item item = BuiltInRegistries.ITEM.getValue(id);
        // Any id whose lookup yields AIR is refused, as if it named no item.
        if (item == Items.AIR) {
            throw new IllegalArgumentException("no item " + id);
        }
        return item;
    }

    /** {@code craft <recipe-id>}: what crafting that recipe gives now. */
    private void craft(Identifier id) {
        // The recipe is looked up by its key in the RECIPE registry; a missing one becomes an
        // IllegalArgumentException, which run reports.
        RecipeHolder<?> recipe = server().getRecipeManager().byKey(ResourceKey.create(Registries.RECIPE, id))
                .orElseThrow(() -> new IllegalArgumentException("no recipe " + id));
        ItemStack result = recipe.value().assemble();
        // An empty result prints "nothing" instead of the empty stack's text.
        out.add(result.isEmpty() ? "nothing" : result.toString());
    }

    /** Presses the key, then runs one client tick. */
    private void key(int glfwKey) {
        // Clicks every mapping bound to that code, or none when nothing is bound; then exactly one
        // Post client tick event is posted, so tick listeners run once after the press.
        KEY_MAPPINGS.stream().filter(mapping -> mapping.getKey() == glfwKey).forEach(KeyMapping::click);
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
    }

    /** The mods list's Config button. */
    private void openConfig() {
        // Null means no config screen factory is registered; a registered factory is applied with
        // a null parent, and setScreen then initializes the screen it returns.
        Function<Screen, Screen> factory = MinecraftForge.getConfigScreen();
        if (factory == null) {
            throw new IllegalStateException("the mod has no config screen");
        }
        Minecraft.getInstance().setScreen(factory.apply(null));
    }

    private static GuiGraphicsExtractor render(Screen screen) {
        // A new recorder on each call, so screen and click each read a frame of their own, drawn
        // from the screen's current state.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        return graphics;
    }

    /** Replaces the text of the open screen's text box. */
    private void type(String text) {
        // Only the first EditBox among the screen's children gets the text; any later ones keep
        // theirs.
        for (AbstractWidget widget : screen().children()) {
            if (widget instanceof EditBox box) {
                box.setValue(text);
                return;
            }
        }
        throw new IllegalStateException("the screen has no text box");
    }
}
