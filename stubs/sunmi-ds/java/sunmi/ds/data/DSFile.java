// Stand-in for the SUNMI second-screen SDK (sunmi.ds): a file the second screen sends back (it sends none here).
package sunmi.ds.data;

public class DSFile {
}
