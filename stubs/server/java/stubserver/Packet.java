package stubserver;

/** A red packet (红包); status 0 unused, 1 used, -1 expired, 2 shown as unused. Dates are shown as they are. */
public class Packet {
	public String id;
	public int amount;
	public String name;
	public String addtime;
	public String endtime;
	public int status;
}
