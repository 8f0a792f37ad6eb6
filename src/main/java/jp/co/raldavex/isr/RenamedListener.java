/*
 * Receives the name confirmed in RenameDialogFragment. PlaceMapFragment saves it together with the
 * marker's position.
 */
package jp.co.raldavex.isr;

public interface RenamedListener {
    void onRenamed(String name);
}
