package com.navercorp.nid.legacy.handler;

/** Runs when a sign-in screen has started. */
public abstract class NLoginGlobalUIHandlerOnActivityStarted extends NLoginGlobalUIHandler {
}
