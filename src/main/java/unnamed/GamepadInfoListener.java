/*
 * Forwards the chosen class to the game controller. The first time a class is chosen with a
 * gamepad connected, it shows the pickup panel and stores a flag, so later choices skip the panel.
 */
package unnamed;

class GamepadInfoListener implements ClassChosenListener {
    final GameScreen board;


    GamepadInfoListener(GameScreen board) {
        this.board = board;
    }


    @Override
    public void onClassChosen(short weaponSetId) {
        board.gameController.onClassChosen(weaponSetId);
        if (GamepadHelper.getInstance().isConnected() && !PrefsStore.getInstance().getBoolean("gamepad_info_showed", false)) {
            board.pickupPanel.setShown(true);
            PrefsStore.getInstance().putBoolean("gamepad_info_showed", true);
        }
    }
}
