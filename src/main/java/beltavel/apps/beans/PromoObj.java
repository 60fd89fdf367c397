/*
 * Mutable holder for one promotion: five strings (code, description, message, prefix, suffix) and
 * twenty Double values in four groups of five. The constructor assigns all 25 arguments by
 * position, and a getter and setter pair exposes each field under an English name. toString joins
 * the code, the description and the five prices with newlines, and PromoGridAdapter uses that text
 * for each row.
 */
package beltavel.apps.beans;

public class PromoObj {
	
	private String codigo;
	private String descripcion;
	private String mensaje;
	private String pref_prom;
	private String suf_prom;
	
	/**
	 * Boxed Doubles, so any price may be null when the constructor receives null.
	 */
	private Double precio1;
	private Double precio2;
	private Double precio3;
	private Double precio4;
	private Double precio5;
	/**
	 * One rup value per price slot, rup_p1 paired by number with precio1 and so on; the
	 * constructor fills them from rp1v to rp5v.
	 */
	private Double rup_p1;
	private Double rup_p2;
	private Double rup_p3;
	private Double rup_p4;
	private Double rup_p5;
	/**
	 * Five apartirde/preciorup pairs; the constructor takes them interleaved, one apartirde value
	 * then one preciorup value, from ampd1v and amprv1v up to ampd5v and amprv5v.
	 */
	private Double apartirde_1;
	private Double preciorup_1;
	private Double apartirde_2;
	private Double preciorup_2;
	private Double apartirde_3;
	private Double preciorup_3;
	private Double apartirde_4;
	private Double preciorup_4;
	private Double apartirde_5;
	private Double preciorup_5;

	/**
	 * Argument order must match the field groups above: five strings, five prices, five rup
	 * values, then the five interleaved pairs. Swapping two Double arguments compiles without
	 * error and silently stores them in the wrong fields.
	 */
	public PromoObj(String codev, String desv, String msgv, String prpfv, String prsfv, 
           Double pr1v, Double pr2v, Double pr3v, Double pr4v, Double pr5v,
           Double rp1v, Double rp2v, Double rp3v, Double rp4v, Double rp5v,
		   Double ampd1v, Double amprv1v, Double ampd2v, Double amprv2v, 
		   Double ampd3v, Double amprv3v, Double ampd4v, Double amprv4v, 
		   Double ampd5v, Double amprv5v) {
		super();
		this.codigo = codev;
		this.descripcion = desv;
		this.mensaje = msgv;
		this.pref_prom = prpfv;
		this.suf_prom = prsfv;
		this.precio1 = pr1v;
		this.precio2 = pr2v;
		this.precio3 = pr3v;
		this.precio4 = pr4v;
		this.precio5 = pr5v;
		this.rup_p1 = rp1v;
		this.rup_p2 = rp2v;
		this.rup_p3 = rp3v;
		this.rup_p4 = rp4v;
		this.rup_p5 = rp5v;
		this.apartirde_1 = ampd1v;
		this.preciorup_1 = amprv1v;
		this.apartirde_2 = ampd2v;
		this.preciorup_2 = amprv2v;
		this.apartirde_3 = ampd3v;
		this.preciorup_3 = amprv3v;
		this.apartirde_4 = ampd4v;
		this.preciorup_4 = amprv4v;
		this.apartirde_5 = ampd5v;
		this.preciorup_5 = amprv5v;
		
	}

	

	/**
	 * The code getter and setter use the name Code for the field codigo; the names Desc and Msg
	 * below map the same way onto descripcion and mensaje.
	 */
	public String getCode() {
		return codigo;
	}

	public void setCode(String cod1) {
		this.codigo = cod1;
	}

	public String getDesc() {
		return descripcion;
	}

	public void setDesc(String dsc1) {
		this.descripcion = dsc1;
	}

	public String getMsg() {
		return mensaje;
	}

	public void setMsg(String mens1) {
		this.mensaje = mens1;
	}
	
	public String getPromoPrefix() {
		return pref_prom;
	}

	public void setPromoPrefix(String pp) {
		this.pref_prom = pp;
	}
	
	public String getPromoSufix() {
		return suf_prom;
	}

	public void setPromoSufix(String ps) {
		this.suf_prom = ps;
	}
    
	public Double getPrice1() {
		return precio1;
	}

	public void setPrice1(Double pri1) {
		this.precio1 = pri1;
	}

	public Double getPrice2() {
		return precio2;
	}

	public void setPrice2(Double pri2) {
		this.precio2 = pri2;
	}

	public Double getPrice3() {
		return precio3;
	}

	public void setPrice3(Double pri3) {
		this.precio3 = pri3;
	}

	public Double getPrice4() {
		return precio4;
	}

	public void setPrice4(Double pri4) {
		this.precio4 = pri4;
	}
	
	public Double getPrice5() {
		return precio5;
	}

	public void setPrice5(Double pri5) {
		this.precio5 = pri5;
	}
	
	public Double getRup_p1() {
		return rup_p1;
	}

	public void setRup_p1(Double rup1) {
		this.rup_p1 = rup1;
	}
	
	public Double getRup_p2() {
		return rup_p2;
	}
	
	public void setRup_p2(Double rup2) {
		this.rup_p2 = rup2;
	}
	
	public Double getRup_p3() {
		return rup_p3;
	}
	
	public void setRup_p3(Double rup3) {
		this.rup_p3 = rup3;
	}
	
	public Double getRup_p4() {
		return rup_p4;
	}
	
	public void setRup_p4(Double rup4) {
		this.rup_p4 = rup4;
	}
	
	public Double getRup_p5() {
		return rup_p5;
	}
	
	public void setRup_p5(Double rup5) {
		this.rup_p5 = rup5;
	}
	
	/**
	 * From1 reads and writes apartirde_1, and the From2 to From5 accessors map the same way.
	 */
	public Double getFrom1() {
		return apartirde_1;
	}
	
	public void setFrom1(Double fmp1) {
		this.apartirde_1 = fmp1;
	}
	
	/**
	 * Pricer1 reads and writes preciorup_1, and the Pricer2 to Pricer5 accessors map the same way.
	 */
	public Double getPricer1() {
		return preciorup_1;
	}
	
	public void setPricer1(Double pr1) {
		this.preciorup_1 = pr1;
	}
	
	public Double getFrom2() {
		return apartirde_2;
	}
	
	public void setFrom2(Double fmp2) {
		this.apartirde_2 = fmp2;
	}
	
	public Double getPricer2() {
		return preciorup_2;
	}
	
	public void setPricer2(Double pr2) {
		this.preciorup_2 = pr2;
	}
	
	public Double getFrom3() {
		return apartirde_3;
	}
	
	public void setFrom3(Double fmp3) {
		this.apartirde_3 = fmp3;
	}
	
	public Double getPricer3() {
		return preciorup_3;
	}
	
	public void setPricer3(Double pr3) {
		this.preciorup_3 = pr3;
	}
	
	public Double getFrom4() {
		return apartirde_4;
	}
	
	public void setFrom4(Double fmp4) {
		this.apartirde_4 = fmp4;
	}
	
	public Double getPricer4() {
		return preciorup_4;
	}
	
	public void setPricer4(Double pr4) {
		this.preciorup_4 = pr4;
	}
	
	public Double getFrom5() {
		return apartirde_5;
	}
	
	public void setFrom5(Double fmp5) {
		this.apartirde_5 = fmp5;
	}
	
	public Double getPricer5() {
		return preciorup_5;
	}
	
	public void setPricer5(Double pr5) {
		this.preciorup_5 = pr5;
	}
	
	/**
	 * Leaves out the message, prefix, suffix, rup values and pairs. String concatenation prints a
	 * null Double as "null", so code A1, description Soap, precio1 2.5 and the other prices null
	 * give "A1\nSoap\n2.5\nnull\nnull\nnull\nnull".
	 */
	public String toString(){
		
		return codigo+"\n"+descripcion+"\n"+precio1+"\n"+ precio2+"\n"+precio3+"\n"+precio4+"\n"+precio5;
		
	}

	
}
