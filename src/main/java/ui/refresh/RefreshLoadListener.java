package ui.refresh;

/**
 * Combined refresh and load-more listener.
 */
public interface RefreshLoadListener extends RefreshListener, LoadMoreListener {}
