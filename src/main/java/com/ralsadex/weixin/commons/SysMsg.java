package com.ralsadex.weixin.commons;

/**
 * 运营商系统消息
 */
public class SysMsg implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String rid;
	private String tipid;
	private String type;
	private String tiptitle;
	private String tiptype;
	private String tipcnt;
	private String tiptime;
	private String scope;
	private String response;
	private String yeslabel;
	private String nolabel;
	private String cmdtype;
	private String cmdcnt;
	private String createtime;

	public String getrid() {
		return rid;
	}

	public void setrid(String rid) {
		this.rid = rid;
	}

	public String gettipid() {
		return tipid;
	}

	public void settipid(String tipid) {
		this.tipid = tipid;
	}

	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
	}

	public String gettiptitle() {
		return tiptitle;
	}

	public void settiptitle(String tiptitle) {
		this.tiptitle = tiptitle;
	}

	public String gettiptype() {
		return tiptype;
	}

	public void settiptype(String tiptype) {
		this.tiptype = tiptype;
	}

	public String gettipcnt() {
		return tipcnt;
	}

	public void settipcnt(String tipcnt) {
		this.tipcnt = tipcnt;
	}

	public String gettiptime() {
		return tiptime;
	}

	public void settiptime(String tiptime) {
		this.tiptime = tiptime;
	}

	public String getscope() {
		return scope;
	}

	public void setscope(String scope) {
		this.scope = scope;
	}

	public String getresponse() {
		return response;
	}

	public void setresponse(String response) {
		this.response = response;
	}

	public String getyeslabel() {
		return yeslabel;
	}

	public void setyeslabel(String yeslabel) {
		this.yeslabel = yeslabel;
	}

	public String getnolabel() {
		return nolabel;
	}

	public void setnolabel(String nolabel) {
		this.nolabel = nolabel;
	}

	public String getcmdtype() {
		return cmdtype;
	}

	public void setcmdtype(String cmdtype) {
		this.cmdtype = cmdtype;
	}

	public String getcmdcnt() {
		return cmdcnt;
	}

	public void setcmdcnt(String cmdcnt) {
		this.cmdcnt = cmdcnt;
	}

	public String getcreatetime() {
		return createtime;
	}

	public void setcreatetime(String createtime) {
		this.createtime = createtime;
	}
}
