package com.ZenvaRel.Ahorcado;

import java.io.Serializable;

/**
 * One player's result in a turn-based match: the turn, the participant, the word and the score.
 */
public class AhorcadoTurnData implements Serializable {
	/**
	 * Keeping this fixed lets turns serialized by an earlier build still deserialize after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private int turn;
	private String id;
	private String palabra;
	private long score;

	/**
	 * participantId is stored as id and word as palabra; only id and score are readable.
	 */
	public AhorcadoTurnData(int turn, String participantId, String word, long score) {
		this.turn = turn;
		this.id = participantId;
		this.palabra = word;
		this.score = score;
	}

	public String getId() {
		return id;
	}

	public long getScore() {
		return score;
	}
}
