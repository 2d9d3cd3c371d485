/*
 * Receives the deposit slider's events and stores each event's code in DepositController.amount,
 * which the confirm click sends later.
 */
package com.belrivio.badger.bank.controller;

import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;

class DepositAmountListener implements PooledEventHandler {
    final DepositController owner;

    DepositAmountListener(DepositController owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        owner.amount = event.getCode();
    }
}
