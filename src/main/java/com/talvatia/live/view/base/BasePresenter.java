package com.talvatia.live.view.base;

/** Common parent of the presenters; each takes its view interface in its constructor. */
public class BasePresenter {
}
