// Stand-in for the host (Minecraft 1.21.1): the game-test server's runner, one fresh helper a test.
package net.minecraft.gametest.framework;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

public final class GameTestRunner {
    private static final List<Method> TESTS = new ArrayList<>();

    public static void register(Class<?> holder) {
        for (Method method : holder.getDeclaredMethods())
            if (method.isAnnotationPresent(GameTest.class) && Modifier.isStatic(method.getModifiers())) TESTS.add(method);
    }

    public static List<Method> tests() { return List.copyOf(TESTS); }

    /** Runs one test; throws GameTestAssertException when it fails. */
    public static void run(Method test, ServerLevel level) {
        GameTest info = test.getAnnotation(GameTest.class);
        PrefixGameTestTemplate prefix = test.getDeclaringClass().getAnnotation(PrefixGameTestTemplate.class);
        String namespace = info.templateNamespace().isEmpty() ? "minecraft" : info.templateNamespace();
        String template = (prefix == null || prefix.value() ? test.getDeclaringClass().getSimpleName().toLowerCase(Locale.ROOT) + "." : "")
                + info.template();
        try (InputStream structure = GameTestRunner.class.getResourceAsStream("/data/" + namespace + "/structure/" + template + ".nbt")) {
            if (structure == null) throw new GameTestAssertException("Missing test structure: " + namespace + ":" + template);
            // The structure is only read and discarded, never placed in the level, unlike
            // Minecraft's runner.
            new GZIPInputStream(structure).readAllBytes();
            GameTestHelper helper = new GameTestHelper(level);
            test.invoke(null, helper);
            // No ticks pass: succeed must be called during the call itself, where Minecraft waits
            // up to timeoutTicks.
            if (!helper.succeeded) throw new GameTestAssertException("Test did not succeed within " + info.timeoutTicks() + " ticks");
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof GameTestAssertException failed) throw failed;
            throw new GameTestAssertException(String.valueOf(e.getCause()), e.getCause());
        } catch (IOException | IllegalAccessException e) {
            throw new GameTestAssertException("Cannot run test: " + e, e);
        }
    }
}
