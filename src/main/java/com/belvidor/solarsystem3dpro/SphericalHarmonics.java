/*
 * Evaluates a relative radius offset as a sum of spherical-harmonic terms, one per mode held in a
 * SphericalMode. For each mode, getRadius multiplies four things: the getNlm normalization, the
 * mode amplitude, the getPlm value at cos(lat), and cos(m*lon+phase). The constructor fills both
 * lookup tables through initialize before either helper can be called.
 */
package com.belvidor.solarsystem3dpro;

import java.util.ArrayList;
import java.util.List;

public class SphericalHarmonics {

	/**
	 * Holds n! at index n for n from 0 to 49, so getNlm needs 0 ≤ |m| ≤ l and l+|m| ≤ 49;
	 * otherwise get throws IndexOutOfBoundsException.
	 */
	List<Double> fakList;
	/**
	 * Index 2k-1 holds (2k-1)!!, and each even index repeats the value before it; getPlm reads
	 * index 2|m|-1, so |m| may reach 25.
	 */
	List<Double> fakoddList;
	private final double sqrtPi = Math.sqrt(Math.PI);
	private final double Pi4 = 4.0*Math.PI;
	private SphericalMode sm;
	
	public SphericalHarmonics(SphericalMode sm) {
		fakList = new ArrayList<Double>();
		fakoddList = new ArrayList<Double>();
		
		initialize();
		
		this.sm = sm;
	}
	
	/*
	 * calculates the relative radius perturbation at the given longitude and latitude
	 */
	public double getRadius(double lon, double lat) {

		double value =0.0;
		// The mesh measures lat from the +z pole (z = r*cos(lat)), so its cosine is the Legendre
		// argument, computed once for all modes.
		double ct = Math.cos(lat);
		
		// An empty mode list returns 0.0, which leaves the caller's radius unscaled.
		for (int i=0; i<sm.size(); i++) {
			int l = sm.getL(i);
			int m = sm.getM(i);
			double amp = sm.getAmp(i);
			double phase = sm.getPhase(i);
			double ceiwt = Math.cos(m*lon+phase);
					
			// Example: l=1, m=0, amp=0.1, phase=0 at lat=0 gives 0.866*0.1*1*1 = 0.0866.
			value += getNlm(l, m)*amp*getPlm(l, m, ct)*ceiwt;

		}
		
		return value;
	}
	
	/**
	 * Computes sqrt(pi) times (-1)^m for m > 0 (1 for m ≤ 0) times
	 * sqrt((2l+1)/(4π)·(l-|m|)!/(l+|m|)!). Example: l=1, m=0 gives sqrt(3)/2 ≈ 0.866. For m > 0
	 * this sign cancels the (-1)^|m| in getPlm's start value.
	 */
	public double getNlm(int l, int m) {
		return sqrtPi*Math.pow(-1.0, (Math.abs(m)+m)/2.0) * Math.sqrt(((2.0*l+1)/Pi4)*fakList.get(l-Math.abs(m))/ fakList.get(Math.abs(m)+l));
	}
	
	/**
	 * Returns P_l^|m|(x) by starting at P_|m|^|m| and stepping the degree up with the three-term
	 * recurrence, keeping only the last two values.
	 */
	public double getPlm(int l, int m, double x) {
		double Pmm;
		
		if (l<m) {
			Pmm = 0.0;
		} else {

			// The start value is (-1)^|m|·(2|m|-1)!!·(1-x²)^(|m|/2); the zero case skips the table
			// because index -1 does not exist.
			int abs = Math.abs(m);

			//for abs == 0 there is no entry at index 2*abs-1 of fakoddList
			if (abs==0)
				Pmm = Math.pow(-1.0,abs)* Math.pow(1.0-x*x, abs/2.0);
			else
				Pmm = Math.pow(-1.0,abs)* (fakoddList.get(2*abs-1)) * Math.pow(1.0-x*x, abs/2.0);

			if (l==abs) {
				return Pmm;
			} else {	
				// P_{|m|+1}^{|m|} = (2|m|+1)·x·P_{|m|}^{|m|}.
				double Pmmp1 = (2*abs+1)*x*Pmm;

				if(l==abs+1) {
					return Pmmp1;
				} else {
					double Pll = 0.0;
					// Each pass solves (ll-|m|)·P_ll = (2ll-1)·x·P_{ll-1} - (ll+|m|-1)·P_{ll-2}
					// and shifts the pair. Example: l=2, m=0, x=0.5 gives Pll = (3·0.5·0.5 - 1)/2
					// = -0.125.
					for(int ll=abs+2; ll<=l; ll++) {
						Pll = ((2*ll-1)*x*Pmmp1-(ll+abs-1)*Pmm)/(ll-abs);
						Pmm = Pmmp1;
						Pmmp1 = Pll;
					}
					return Pll;
				}
			}
		}


		return Pmm;
	}
	
	/**
	 * Must run before getNlm or getPlm, since both index straight into these lists.
	 */
	private void initialize() {


		 //fak list
		 fakList.add(1.0);
		 fakList.add(1.0);
		 fakList.add(2.0);
		 fakList.add(6.0);
		 fakList.add(24.0);
		 fakList.add(120.0);
		 fakList.add(720.0);
		 fakList.add(5040.0);
		 fakList.add(40320.0);
		 fakList.add(362880.0);
		 fakList.add(3628800.0);
		 fakList.add(39916800.0);
		 fakList.add(479001600.0);
		 fakList.add(6227020800.0);
		 fakList.add(87178291200.0);
		 fakList.add(1307674368000.0);
		 fakList.add(20922789888000.0);
		 fakList.add(355687428096000.0);
		 fakList.add(6402373705728000.0);
		 fakList.add(121645100408832000.0);
		 fakList.add(2432902008176640000.0);
		 fakList.add(51090942171709440000.0);
		 fakList.add(1124000727777607680000.0);
		 fakList.add(25852016738884976640000.0);
		 fakList.add(620448401733239439360000.0);
		 fakList.add(15511210043330985984000000.0);
		 fakList.add(403291461126605635584000000.0);
		 fakList.add(10888869450418352160768000000.0);
		 fakList.add(304888344611713860501504000000.0);
		 fakList.add(8841761993739701954543616000000.0);
		 fakList.add(265252859812191058636308480000000.0);
		 fakList.add(8222838654177922817725562880000000.0);
		 fakList.add(263130836933693530167218012160000000.0);
		 fakList.add(8683317618811886495518194401280000000.0);
		 fakList.add(295232799039604140847618609643520000000.0);
		 fakList.add(10333147966386144929666651337523200000000.0);
		 fakList.add(371993326789901217467999448150835200000000.0);
		 fakList.add(13763753091226345046315979581580902400000000.0);
		 fakList.add(523022617466601111760007224100074291200000000.0);
		 fakList.add(20397882081197443358640281739902897356800000000.0);
		 fakList.add(8.159152832478977E47);
		 fakList.add(3.345252661316381E49);
		 fakList.add(1.40500611775288E51);
		 fakList.add(6.041526306337383E52);
		 fakList.add(2.658271574788449E54);
		 fakList.add(1.1962222086548019E56);
		 fakList.add(5.502622159812089E57);
		 fakList.add(2.5862324151116818E59);
		 fakList.add(1.2413915592536073E61);
		 fakList.add(6.082818640342675E62);
		 
		 //double factorials, fakoddList[n] = n!! for odd n
		 fakoddList.add(1.0);
		 fakoddList.add(1.0);
		 fakoddList.add(1.0);
		 fakoddList.add(3.0);
		 fakoddList.add(3.0);
		 fakoddList.add(15.0);
		 fakoddList.add(15.0);
		 fakoddList.add(105.0);
		 fakoddList.add(105.0);
		 fakoddList.add(945.0);
		 fakoddList.add(945.0);
		 fakoddList.add(10395.0);
		 fakoddList.add(10395.0);
		 fakoddList.add(135135.0);
		 fakoddList.add(135135.0);
		 fakoddList.add(2027025.0);
		 fakoddList.add(2027025.0);
		 fakoddList.add(34459425.0);
		 fakoddList.add(34459425.0);
		 fakoddList.add(654729075.0);
		 fakoddList.add(654729075.0);
		 fakoddList.add(13749310575.0);
		 fakoddList.add(13749310575.0);
		 fakoddList.add(316234143225.0);
		 fakoddList.add(316234143225.0);
		 fakoddList.add(7905853580625.0);
		 fakoddList.add(7905853580625.0);
		 fakoddList.add(213458046676875.0);
		 fakoddList.add(213458046676875.0);
		 fakoddList.add(6190283353629375.0);
		 fakoddList.add(6190283353629375.0);
		 fakoddList.add(191898783962510625.0);
		 fakoddList.add(191898783962510625.0);
		 fakoddList.add(6332659870762850625.0);
		 fakoddList.add(6332659870762850625.0);
		 fakoddList.add(221643095476699771875.0);
		 fakoddList.add(221643095476699771875.0);
		 fakoddList.add(8200794532637891559375.0);
		 fakoddList.add(8200794532637891559375.0);
		 fakoddList.add(319830986772877770815625.0);
		 fakoddList.add(319830986772877770815625.0);
		 fakoddList.add(13113070457687988603440625.0);
		 fakoddList.add(13113070457687988603440625.0);
		 fakoddList.add(563862029680583509947946875.0);
		 fakoddList.add(563862029680583509947946875.0);
		 fakoddList.add(25373791335626257947576609375.0);
		 fakoddList.add(25373791335626257947576609375.0);
		 fakoddList.add(1192568192774434123539907640625.0);
		 fakoddList.add(1192568192774434123539907640625.0);
		 fakoddList.add(58435841445947272533455274390625.0);
		
		
	}
	
}
