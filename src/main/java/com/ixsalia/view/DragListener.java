/*
 * Callback run when a drag ends, receiving the list of string-keyed rows.
 */
package com.ixsalia.view;

import java.util.List;
import java.util.Map;

/**
 * 监听拖拽进程，当拖拽结束时会调用onDraged
 *
 */
public interface DragListener {
	public void onDraged(List<Map<String, String>> list);
}
