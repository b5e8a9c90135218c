// Stand-in for Fabric Loader's logging of Mixin: warnings and errors go to standard error, which keeps
// standard output for the game's own lines.
package net.fabricmc.loader.impl.launch;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

public class StderrLogger extends LoggerAdapterAbstract {
    public StderrLogger(String name) {
        super(name);
    }

    @Override
    public String getType() {
        return "Standard error";
    }

    /**
     * Keeps only fatal, error and warn, relying on Level's declaration order FATAL, ERROR, WARN,
     * INFO, DEBUG, TRACE.
     */
    private static boolean shown(Level level) {
        return level.ordinal() <= Level.WARN.ordinal();
    }

    @Override
    public void catching(Level level, Throwable t) {
        if (shown(level)) {
            t.printStackTrace();
        }
    }

    @Override
    public void log(Level level, String message, Object... params) {
        if (shown(level)) {
            System.err.println("[mixin/" + level + "] " + new FormattedMessage(message, params).getMessage());
        }
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        if (shown(level)) {
            System.err.println("[mixin/" + level + "] " + message);
            t.printStackTrace();
        }
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        return t;
    }
}
