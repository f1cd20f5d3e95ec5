/*
 * Holds one hangman turn: the word, its difficulty, a turn counter and a list of per-player score
 * records. Each addScore call copies the current counter and word into a new record, so the word
 * and counter must be set before a score is added.
 */
package com.ZenvaRel.Ahorcado;

import java.io.Serializable;
import java.util.ArrayList;

public class AhorcadoTurn implements Serializable {
	private static final long serialVersionUID = 8993756098416770925L;
	
	private int turnCounter;
	private ArrayList<AhorcadoTurnData> playersData;
	private String palabra;
	private String dificultad;
	
	public AhorcadoTurn(String word, String difficulty) {
		palabra = word;
		turnCounter = 0;
		dificultad=difficulty;
		playersData = new ArrayList<AhorcadoTurnData>();
	}

	public void setCounter(int turnCounter) {
		this.turnCounter = turnCounter;
	}
	
	public int getTurnCounter() {
		return turnCounter;
	}
	
	public void incCounter() {
		turnCounter++;
	}
	
	public long getPlayerScore(int index) {
		return playersData.get(index).getScore();
	}
	
	public String getPalabra() {
		return palabra;
	}
	
	public void setPalabra(String word) {
		palabra = word;
	}
	
	public void addScore(String parId, long score_) {
		playersData.add(new AhorcadoTurnData(turnCounter, parId, palabra, score_));
	}

	public String getDificultad() {
		return dificultad;
	}

	public long getLastScore() {
		// Throws if no score has been added yet, since the index becomes -1.
		return playersData.get(playersData.size()-1).getScore();
	}

	public ArrayList<AhorcadoTurnData> getMatchData() {
		// Returns the live list, so a caller's changes alter this turn's records.
		return playersData;
	}

}
