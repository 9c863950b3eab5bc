/*
 * Estimates a one-axis velocity from recent position samples. addDataPoint writes each sample into
 * a 20-slot ring of reusable DataPointAtTime objects. computeVelocity walks back from the newest
 * slot, gathering samples into the scratch arrays until they get too old or too far apart, then
 * derives a slope and scales it to per second. Both methods share index, so samples must be added
 * in time order for the walk to see them newest first.
 */
package app.velocity;

import app.text.TextUtil;

// Keeps recent samples in a ring buffer and estimates a velocity from them.
public final class VelocityTracker {
    /**
     * Slot of the newest sample. It starts at 0, so the first sample lands in slot 1.
     */
    public int index;
    public final boolean horizontal;
    public final int strategy;
    public final int minSamples;

    public final DataPointAtTime[] samples;

    // scratch buffers
    public final float[] positions;
    public final float[] times;
    public final float[] coefficients;

    public VelocityTracker() {
        this.horizontal = false;
        this.strategy = 1;
        // TextUtil.ordinal picks the branch: a result of 0 needs three samples, a result of 1
        // needs two, and any other result throws.
        int strategyOrdinal = TextUtil.ordinal(1);
        int required;
        if (strategyOrdinal != 0) {
            if (strategyOrdinal != 1) {
                throw new J3.b_2(0);
            }
            required = 2;
        } else {
            required = 3;
        }
        this.minSamples = required;
        this.samples = new DataPointAtTime[20];
        this.positions = new float[20];
        this.times = new float[20];
        this.coefficients = new float[3];
    }

    // Stores a sample in the next slot of the ring buffer.
    public final void addDataPoint(float dataPoint, long time) {
        // Advancing before writing keeps index on the newest sample. The 21st sample goes to slot
        // 1 and replaces the first.
        index = (index + 1) % 20;
        DataPointAtTime sample = samples[index];
        if (sample == null) {
            sample = new DataPointAtTime();
            sample.time = time;
            sample.dataPoint = dataPoint;
            samples[index] = sample;
        } else {
            sample.time = time;
            sample.dataPoint = dataPoint;
        }
    }

    public final float computeVelocity(float maximumVelocity) {
        // The test is negated so that NaN fails along with zero and negative values.
        if (!(maximumVelocity > 0.0f)) {
            w6.d_2.N("maximumVelocity should be a positive value. You specified=" + maximumVelocity);
            throw null;
        }

        float result = 0.0f;

        int index = this.index;
        DataPointAtTime newestSample = samples[index];

        // With no samples yet, result stays 0 and 0 is returned.
        if (newestSample != null) {
            DataPointAtTime previousSample = newestSample;
            int count = 0;

            while (true) {
                DataPointAtTime candidate = samples[index];
                if (candidate == null) break;

                float age = (float) (newestSample.time - candidate.time);
                // delta is the gap to the sample taken just after this one. On the first pass both
                // samples are the newest one, so age and delta are 0 and that sample is always
                // kept.
                float delta = (float) Math.abs(candidate.time - previousSample.time);

                // With the constructor's strategy 1 and horizontal false, this always picks
                // candidate, so each gap is measured between neighbouring samples.
                previousSample = (strategy != 1 && !horizontal) ? newestSample : candidate;

                // Stop at samples older than 100 ms or more than 40 ms apart.
                if (age > 100.0f || delta > 40.0f) {
                    break;
                }

                positions[count] = candidate.dataPoint;
                // Times are stored as negative ages, so the newest is 0 and a sample 50 ms older
                // is -50.
                times[count] = -age;

                int nextIndex = (index == 0) ? 20 : index;
                index = nextIndex - 1;

                count++;
                // Stopping at 20 keeps a full buffer of recent samples from wrapping round to the
                // newest again.
                if (count >= 20) break;
            }

            // Too few samples inside the window gives 0, so a single recent sample cannot produce
            // a velocity.
            if (count >= minSamples) {
                float slope;

                int strategyOrdinal = TextUtil.ordinal(strategy);
                if (strategyOrdinal != 0) {
                    if (strategyOrdinal != 1) {
                        throw new J3.b_2(0);
                    }
                    // Impulse
                    float work = 0.0f;
                    // Starts at the oldest kept sample and moves toward the newest, accumulating
                    // work pair by pair.
                    int i = count - 1;
                    float currentTime = times[i];
                    while (i > 0) {
                        int prev = i - 1;
                        float prevTime = times[prev];
                        // Pairs with equal times are skipped, which avoids a division by zero.
                        if (currentTime != prevTime) {
                            float impulseCurrent = horizontal ? (-positions[prev]) : (positions[i] - positions[prev]);
                            float velocityBetween = impulseCurrent / (currentTime - prevTime);
                            // Example: positions 0 then 10 at times -10 then 0 give a velocity of
                            // 1 between them. work starts at 0, so newton is 1; work becomes 1 and
                            // is halved to 0.5 for this first pair, giving a slope of sqrt(1) = 1.
                            float newton = velocityBetween - Math.signum(work) * (float) Math.sqrt(Math.abs(work) * 2);
                            work += Math.abs(velocityBetween) * newton;
                            if (i == count - 1) {
                                work *= 0.5f;
                            }
                        }
                        i--;
                        currentTime = prevTime;
                    }

                    slope = Math.signum(work) * (float) Math.sqrt(Math.abs(work) * 2);
                } else {
                    // Curve fit; the second coefficient gives the slope.
                    slope = 0.0f;
                    // If the fit throws IllegalArgumentException, slope stays 0 and the method
                    // returns 0.
                    try {
                        a1.c_2.X(times, positions, count, coefficients);
                        slope = coefficients[1];
                    } catch (IllegalArgumentException ignored) {
                    }
                }

                // Times are in milliseconds, so multiplying by 1000 turns the example slope of 1
                // into 1000 per second.
                slope *= 1000;
                result = slope;
            } else {
                result = 0.0f;
            }
        }

        // Zero and NaN both return 0 before the limit is applied. Positive results are checked
        // against maximumVelocity and negative ones against its negation.
        if (result == 0.0f || Float.isNaN(result)) {
            return 0.0f;
        }
        // clamp
        return (result > 0.0f)
                ? M5.a_2.Q(result, maximumVelocity)
                : M5.a_2.O(result, -maximumVelocity);
    }
}
