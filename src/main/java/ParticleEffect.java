/*
 * Runs a short burst of particles that a caller advances with update and paints with draw each
 * frame. The constructor fixes the palette and mode and calls initParticles, which fills the
 * particle array only when mode is -1. update moves each live particle and counts down its
 * lifetime; once every slot holds an expired particle it sets finished and drops the array, after
 * which update and draw return at once. makeParticle builds a particle from a direction rule but
 * leaves its position at 0.
 */
import javax.microedition.lcdui.Graphics;

public class ParticleEffect {
	public static final byte modeOne = 1;
    public static final byte modeZero = 0;
	int mode;
	int[] colors;
	int colorIndex;
	byte spreadX;
	byte spreadY;
	
	public int originX;
	public int originY;
	int tick;

	byte[] order;
	boolean finished;

	Particle[] particles;

	/**
	 * Rules 1 to 4 move along one axis by twice x or y, and rules 5 to 8 move diagonally with x
	 * and y doubled and shifted by 2, with rules 5 and 8 also getting gravity -amount; any other
	 * rule leaves dx and dy at 0. For example, rule 6 with x 3 and y 1 gives dx 4 and dy 0.
	 */
	public Particle makeParticle(int rule, int amount, int extra, int x, int y){
		int dx = 0;
		int dy = 0;
		int gravity = 0;

   		Particle particle = new Particle();

       	switch(rule){
	       case 8:
	           dx = (x * 2) - 2;
	           dy = (y * 2) - 2;
	           gravity = -amount;
	           break;
	       case 7:
	           dx = -(x * 2) + 2;
	           dy = (y * 2) - 2;
	           break;
	       case 6:
	           dx = (x * 2) - 2;
	           dy = -(y * 2) + 2;
	           break;
	       case 5:
	           dx = -(x * 2) + 2;
	           dy = -(y * 2) + 2;
	           gravity = -amount;
	           break;
	       case 4:
	           dx = (x * 2);
	           break;
	       case 3:
	           dy = -(y * 2);
	           break;
	       case 2:
	           dx = -(x * 2);
	           break;
	       case 1:
	           dy = (y * 2);
	           break;
		}

       	particle.dx = dx;
       	particle.dy = dy;
		particle.gravity = gravity;
		particle.lifetime = 100;
		particle.size = 0;

		return particle;
	}	
	public ParticleEffect(int mode, int x, int y, int colorIndex){
		// Slot 0 holds 0 and slots 1 to 4 the named colors; a colorIndex of 5 asks draw for a
		// random pick.
		this.colors = new int [] { 0, Util.colorYellow, Util.colorRed, Util.colorWhite, Util.colorGreen };
       	this.order = new byte[] {5,3,6,4,8,1,7,2 };
		
       	this.finished = false;
       	this.mode = mode;
       	this.colorIndex = colorIndex;
       	
       	initParticles(x, y);
		
	}

	private void initParticles(int x, int y){
		originX = x;
		originY = y;
		
		 final int particleCount = 1;
		this.particles = new Particle[particleCount];
		// In any other mode the single slot stays null, and update and draw skip it.
		if (this.mode == -1) {
			for(int i = 0; i < particles.length; i++){
				particles[i] = new Particle();
				// x gains 0 to 4, and y gains -2 to 2, because the remainder of a signed int keeps
				// its sign.
				particles[i].x = x + Util.randomBelow(5);
				particles[i].y = y + (Util.random.nextInt()%3);
				// Velocities are stored scaled: update divides dx by 200 and dy by 100, so 200k+1
				// moves k pixels a tick across and 2k down, with k from 0 to 7.
				particles[i].dx = Util.randomBelow(8) * 200 + 1;
				particles[i].dy = Util.randomBelow(8) * 200 + 1;
				particles[i].gravity = 2;
				particles[i].lifetime = 10;		
				particles[i].size = 1 + Math.abs(Util.random.nextInt()) % 2;
			}
		}
	}
	
	public void update(){
		
		if (this.finished){
			return;
		}
		this.tick++;
	   	int expiredLifetimeCount = 0;
		
		if (particles != null && particles.length > 0){
			for(int i = 0; i < particles.length; i++) {
				
				if (particles[i] != null) {
					if(particles[i].lifetime > 0) {
						if(this.mode == -1) {
							if (particles[i] != null && particles[i].lifetime > 0)
							{
								particles[i].x += particles[i].dx / 200;
								particles[i].y += particles[i].dy / 100;
	
								// gravityMod ranges from -9 to 9, with 0 replaced by 1; gravity 2
								// then adds 2 for a mod of 1, 1 for 2, -2 for -1, -1 for -2, and 0
								// once the mod's size is 3 or more.
								int gravityMod = (Util.random.nextInt()+1)%10;
								if (gravityMod == 0)
									gravityMod = 1;
								particles[i].dy += particles[i].gravity / gravityMod;
	
								particles[i].lifetime--;						
							}
						}
						else {
							// Other modes move by the full unscaled velocity each tick.
							particles[i].x += particles[i].dx;
							particles[i].y += particles[i].dy;
							particles[i].lifetime--;
						}
					}
					else {
						expiredLifetimeCount++;
					}
				}
			}
	
			// Null slots are not counted, so finishing needs every slot to hold an expired
			// particle.
			if(expiredLifetimeCount >= particles.length)
			{
				this.finished = true;
				
				this.particles = null;
			}
		}
		
	}
	
	public void draw(Graphics graphics, int offsetX, int offsetY){
		if (this.particles == null || this.finished) {
			return;
		}

		for(int i = 0; i < particles.length; i++){
			if(particles[i] != null && particles[i].lifetime > 0) {
				if(this.mode == -1) {
					// Clipping to the particle's square keeps fillRect inside it; the clip stays
					// set afterwards, so later drawing must reset it.
					graphics.setClip(particles[i].x + offsetX, particles[i].y + offsetY, particles[i].size, particles[i].size);
					
					// The random pick of 1 to 4 overwrites the field, so the effect keeps that
					// color on later draws.
					if(this.colorIndex == 5) {
						this.colorIndex = Util.randomBelow(4) + 1;
					}
	
					graphics.setColor(colors[colorIndex]);
					graphics.fillRect(particles[i].x + offsetX, particles[i].y + offsetY, particles[i].size, particles[i].size);
				}
			}
		}
	}
	
}
