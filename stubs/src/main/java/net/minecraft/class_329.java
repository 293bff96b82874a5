// Stand-in for Minecraft's InGameHud (class_329): the overlay message, shown by the host for three seconds.
package net.minecraft;

public final class class_329 {
    public class_2561 overlayMessage;
    public int overlayTicks;

    class_329() {
    }

    public void method_1758(class_2561 message, boolean tinted) {
        overlayMessage = message;
        overlayTicks = 60;
    }
}
