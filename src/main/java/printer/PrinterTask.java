/*
 * Runnable that closes the printer; mode 0 also shuts down the printer's executor, and any other
 * mode only closes.
 */
package printer;

public final class PrinterTask implements Runnable{
    public final int mode;

    public final HprtLabelPrinter manager;

    public PrinterTask(HprtLabelPrinter manager, int mode) {

        this.mode = mode;

        this.manager = manager;

    }

    @Override

    public final void run() {

        switch (mode) {

            case 0:

                HprtLabelPrinter labelPrinter = this.manager;

                labelPrinter.closePrinter();

                // shutdown lets tasks already queued finish but rejects any submitted afterward.
                labelPrinter.executor.shutdown();

                return;

            default:

                this.manager.closePrinter();

                return;

        }

    }
}
