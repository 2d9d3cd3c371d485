/*
 * Runnable that restarts the session through GameFlow, which needs setGame called first.
 */
package com.belrivio.badger.flow;

class GameFlowRestartTask implements Runnable {
    @Override public void run() { GameFlow.restartSession(); }
}
