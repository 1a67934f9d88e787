package app.bridge;

import command.CommandFiller;

import task.PrintTask;

/**
 * Hands the printer's reply to a command list job back as a PrintResult, the same way
 * CommandFiller does for a single command.
 */
public final class MultiHandler extends CommandFiller {
    public MultiHandler(PrintTask task, int kind) {
        super(task, kind);
    }
}
