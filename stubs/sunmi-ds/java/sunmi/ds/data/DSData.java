// Stand-in for the SUNMI second-screen SDK (sunmi.ds): one message between the two screens, the JSON of a
// com.sunmi.ds.data.Data under the id of its task.
package sunmi.ds.data;

public class DSData {
    public long taskId;
    public String data;

    public DSData(long taskId, String data) {
        this.taskId = taskId;
        this.data = data;
    }
}
