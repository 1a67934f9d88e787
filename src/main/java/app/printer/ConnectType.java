package app.printer;

/**
 * How the iMin printer is reached; value is the number kept in PrinterManager.connectType.
 */
public enum ConnectType {
    USB(0),
    BLUETOOTH(1),
    SPI(3);

    public final int value;

    ConnectType(int value) {
        this.value = value;
    }
}
