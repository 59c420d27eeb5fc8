/*
 * Holds the nine parts of an export, each as an array of JSON rows filled through its own setter;
 * a part whose setter is never called stays null.
 */
package unnamed;

import org.json.JSONArray;

/**
 * The parts of an export (projects, items, windows, doors, solutions, products, colours,
 * measurements, options), each as JSON rows.
 */
public class ExportData {
    /**
     * A setter replaces a part's whole array rather than appending rows, so a later call drops the
     * earlier rows.
     */
    private JSONArray projects, items, windows, doors, solutions, products, colors, measurements, options;

    public void setProjects(JSONArray projects) { this.projects = projects; }
    public void setItems(JSONArray items) { this.items = items; }
    public void setWindows(JSONArray windows) { this.windows = windows; }
    public void setDoors(JSONArray doors) { this.doors = doors; }
    public void setSolutions(JSONArray solutions) { this.solutions = solutions; }
    public void setProducts(JSONArray products) { this.products = products; }
    public void setColors(JSONArray colors) { this.colors = colors; }
    public void setMeasurements(JSONArray measurements) { this.measurements = measurements; }
    public void setOptions(JSONArray options) { this.options = options; }
}
