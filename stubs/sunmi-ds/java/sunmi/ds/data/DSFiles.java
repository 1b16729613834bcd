// Stand-in for the SUNMI second-screen SDK (sunmi.ds): files the second screen sends back (it sends none here).
package sunmi.ds.data;

public class DSFiles {
}
