/*
 * Plain data holder for one cell. Every string starts empty rather than null and checked starts
 * false, so a new item has no label or url and is unselected until a setter runs.
 */
package com.elnoro.Gallery;

/**
 * One entry of the folder header or of the file grid: a label for the header, the file's url and
 * id for the grid, and the checked state of multi-select.
 */
public class Gallery_Item_class {

	private String label = "";
	private String url = "";
	private String id = "";
	private boolean checked = false;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	// toggles the checked state
	public void setChecked() {
		// Flips the current value instead of taking one, so calling it twice on the same item
		// leaves it as it was.
		checked = !checked;
	}
}
