// Stand-in for Forge's mod loader and event bus.
package net.minecraftforge.common;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class MinecraftForge {
    public static final MinecraftForge EVENT_BUS = new MinecraftForge();
    private final List<Method> handlers = new ArrayList<>();

    public static Object load() throws Exception {
        Path toml = Path.of(ClassLoader.getSystemResource("META-INF/mods.toml").toURI());
        String modId = Files.readString(toml).replaceAll("(?s).*modId\\s*=\\s*\"([^\"]*)\".*", "$1");
        Path root = toml.getParent().getParent();
        Object mod = null;
        for (Path file : Files.walk(root).filter(path -> path.toString().endsWith(".class")).toList()) {
            Class<?> type = Class.forName(root.relativize(file).toString().replace(".class", "").replace(File.separatorChar, '.'));
            Mod annotation = type.getAnnotation(Mod.class);
            if (annotation != null && annotation.value().equals(modId)) {
                mod = type.getConstructor().newInstance();
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // MOD-bus subscribers are dropped here; Forge registers them on the mod's own bus.
            if (subscriber != null && subscriber.modid().equals(modId)
                    && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE) {
                for (Method method : type.getMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class)) {
                        EVENT_BUS.handlers.add(method);
                    }
                }
            }
        }
        EVENT_BUS.handlers.sort(Comparator.comparing(method -> method.getAnnotation(SubscribeEvent.class).priority()));
        return mod;
    }

    public boolean post(Event event) throws Exception {
        for (Method method : handlers) {
            if (method.getParameterTypes()[0].isInstance(event)) {
                // Runs even after an earlier handler cancels the event; Forge skips such handlers
                // unless they set receiveCanceled.
                method.invoke(null, event);
            }
        }
        return event.isCanceled();
    }
}
