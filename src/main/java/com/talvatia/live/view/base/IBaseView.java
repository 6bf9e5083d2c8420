package com.talvatia.live.view.base;

/** Marker for the view interfaces the presenters report to. */
public interface IBaseView {
}
