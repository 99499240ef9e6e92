package zenrevik.been;

/**
 * A plain bean, not a BmobObject, with a getter and a setter for each of its six String fields.
 * Because price and release time are text, they hold display strings rather than numbers or dates,
 * and nothing here parses them.
 */
public class MyRelease {
	private String type;
	private String name;
	private String price;
	private String releaseTime;
	private String drawable;
	private String obId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getDrawable() {
		return drawable;
	}

	public void setDrawable(String drawable) {
		this.drawable = drawable;
	}

	public String getObId() {
		return obId;
	}

	public void setObId(String obId) {
		this.obId = obId;
	}
}
