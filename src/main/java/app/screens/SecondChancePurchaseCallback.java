package app.screens;

/**
 * Runs when the payment flow for second chances ends: a second chance the purchase added is used
 * on this chat at once; without one nothing happens (and the flow is not opened again).
 */
public final class SecondChancePurchaseCallback implements Runnable {
    public final ChatScreen screen;

    public SecondChancePurchaseCallback(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.handleSecondChance(false);
    }
}
