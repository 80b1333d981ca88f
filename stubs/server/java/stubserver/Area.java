package stubserver;

/** A province, city or district; pid is the parent's id ("" for a province); id equals bank_nid. */
public class Area {
	public String id;
	public String name;
	public String bank_nid;
	public String pid = "";
	public int status;
}
