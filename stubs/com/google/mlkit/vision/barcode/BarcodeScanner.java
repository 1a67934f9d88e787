// Stand-in for ML Kit's BarcodeScanner: close releases it.
package com.google.mlkit.vision.barcode;

public interface BarcodeScanner {
    void close();
}
