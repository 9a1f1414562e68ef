/*
 * Pairs a ClientWorker with exactly one queue, either a PacketQueue or a Queue. Each constructor
 * sets the other queue field to null, so a caller must check which getter returns a value.
 */
package com.ti.eps.nav.host.service;

/**
 * Worker thread and its associated packet queue and worker queue
 */

public class WorkerQueuePair {
	
	private final PacketQueue packetQueue;
	private final Queue queue;
	
	private final ClientWorker clientWorker;
	
	public WorkerQueuePair(PacketQueue packetQueue, ClientWorker clientWorker) {
		this.packetQueue = packetQueue;
		this.clientWorker = clientWorker;
		this.queue = null;
	}
	
	public WorkerQueuePair(Queue queue, ClientWorker clientWorker) {
		this.queue = queue;
		this.clientWorker = clientWorker;
		this.packetQueue = null;
	}

	public ClientWorker getClientWorker() {
		return clientWorker;
	}

	public PacketQueue getPacketQueue() {
		return packetQueue;
	}
	
	public Queue getQueue() {
		return queue;
	}
	
}
