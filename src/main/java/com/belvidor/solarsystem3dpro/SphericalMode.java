/*
 * Holds modes as four parallel lists, with each mode's l, m, amplitude and phase at the same
 * index.
 */
package com.belvidor.solarsystem3dpro;

import java.util.ArrayList;
import java.util.List;

/*
 * Stores all information of a certain perturbation
 */
public class SphericalMode {

	List<Integer> l;
	List<Integer> m;
	List<Double> amp;
	List<Double> phase;

	public SphericalMode() {
		l = new ArrayList<Integer>();
		m = new ArrayList<Integer>();
		amp = new ArrayList<Double>();
		phase = new ArrayList<Double>();
	}

	public int getL(int i) {
		return l.get(i);
	}

	public int getM(int i) {
		return m.get(i);
	}

	public double getAmp(int i) {
		return amp.get(i);
	}

	public double getPhase(int i) {
		return phase.get(i);
	}

	public int size() {
		return l.size();
	}

	/*
	 * adds one mode (superposition mode) to a list
	 */
	public void addMode(int l, int m, double amp, double phase) {

		// Appending to all four keeps them equal in length, which size (read from l) and the
		// getters rely on.
		this.l.add(l);
		this.m.add(m);
		this.amp.add(amp);
		this.phase.add(phase);

	}

}
