package com.belrivio.badger.common.model;

public interface ProgressState {

    boolean refreshTracked();
    int getCount();
}
