package com.quabelix.cocokitty.resources;

public final class R {
    private R() {}

}
