/**
 * Per-particle state that ParticleEffect moves, ages by lifetime and draws.
 */
public class Particle {
	public int x;
	public int y;
	public int dx;
	public int dy;
	public int gravity;
	public int size;

	public int lifetime;
	
}
