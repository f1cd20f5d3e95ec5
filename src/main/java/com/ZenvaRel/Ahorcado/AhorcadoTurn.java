package com.ZenvaRel.Ahorcado;

import java.io.Serializable;
import java.util.ArrayList;

public class AhorcadoTurn implements Serializable {
	private static final long serialVersionUID = 8993756098416770925L;
	
	private int turnCounter;
	private ArrayList playersData;
	private String palabra;
	private String dificultad;
	
	public AhorcadoTurn(String word, String difficulty) {
		palabra = word;
		turnCounter = 0;
		dificultad=difficulty;
		playersData = new ArrayList();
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
		return ((AhorcadoTurnData)playersData.get(index)).getScore();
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
		long score;
		score = ((AhorcadoTurnData)playersData.get(playersData.size()-1)).getScore();
		return score;
	}

	public ArrayList getMatchData() {
		return playersData;
	}

}
