/*
 * Maps a recognition response. result wraps a TextSegmentResultBean whose candidates list holds
 * possible characters with two scores each, and selectedCandidateIdx points into that list. To
 * read the chosen character, a caller calls getResult(), then getTextSegmentResult(), then indexes
 * getCandidates() with getSelectedCandidateIdx(); any step can be null if its key was absent. Keys
 * in the sample with no matching field, such as additionalInformation, have nothing to hold them
 * here.
 */
package com.elvitec.tiantianlianzi.Bean;

import java.util.List;

public class WordsDistinguishBean {

    /**
     * result : {"textSegmentResult":{"candidates":[{"label":"长","normalizedScore":745,"resemblanceScore":34.775046253204346,"children":null},{"label":"氏","normalizedScore":71,"resemblanceScore":36.802693486213684,"children":null},{"label":"张","normalizedScore":1,"resemblanceScore":41.74508512020111,"children":null},{"label":"啧","normalizedScore":2,"resemblanceScore":41.777758395671844,"children":null},{"label":"丧","normalizedScore":1,"resemblanceScore":41.980501890182495,"children":null},{"label":"奘","normalizedScore":1,"resemblanceScore":42.06300675868988,"children":null},{"label":"丰","normalizedScore":1,"resemblanceScore":42.147348642349244,"children":null},{"label":"戕","normalizedScore":1,"resemblanceScore":42.24127119779587,"children":null},{"label":"步","normalizedScore":1,"normalizedScore":43,"resemblanceScore":43.6,"children":null}],"additionalInformation":null,"selectedCandidateIdx":0}}
     * instanceId : 77e1fa227ca9481e84265c2d2956f14e
     */

    private ResultBean result;
    /**
     * An opaque id string from the response; this class only stores it.
     */
    private String instanceId;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Wrapper level that matches the result key and holds only textSegmentResult.
     */
    public static class ResultBean {
        /**
         * textSegmentResult : {"candidates":[{"label":"长","normalizedScore":745,"resemblanceScore":34.775046253204346,"children":null},{"label":"氏","normalizedScore":71,"resemblanceScore":36.802693486213684,"children":null},{"label":"张","normalizedScore":1,"resemblanceScore":41.74508512020111,"children":null},{"label":"啧","normalizedScore":2,"resemblanceScore":41.777758395671844,"children":null},{"label":"丧","normalizedScore":1,"resemblanceScore":41.980501890182495,"children":null},{"label":"奘","normalizedScore":1,"resemblanceScore":42.06300675868988,"children":null},{"label":"丰","normalizedScore":1,"resemblanceScore":42.147348642349244,"children":null},{"label":"戕","normalizedScore":1,"resemblanceScore":42.24127119779587,"children":null},{"label":"步","normalizedScore":1,"normalizedScore":43,"resemblanceScore":43.6,"children":null}],"additionalInformation":null,"selectedCandidateIdx":0}
         */

        private TextSegmentResultBean textSegmentResult;

        public TextSegmentResultBean getTextSegmentResult() {
            return textSegmentResult;
        }

        public void setTextSegmentResult(TextSegmentResultBean textSegmentResult) {
            this.textSegmentResult = textSegmentResult;
        }

        /**
         * selectedCandidateIdx is a zero-based index into candidates. In the sample it is 0, which
         * picks 长 with normalizedScore 745. An index at or past the list size makes get on
         * candidates throw IndexOutOfBoundsException.
         */
        public static class TextSegmentResultBean {
            /**
             * candidates : [{"label":"长","normalizedScore":745,"resemblanceScore":34.775046253204346,"children":null},{"label":"氏","normalizedScore":71,"resemblanceScore":36.802693486213684,"children":null},{"label":"张","normalizedScore":1,"resemblanceScore":41.74508512020111,"children":null},{"label":"啧","normalizedScore":2,"resemblanceScore":41.777758395671844,"children":null},{"label":"丧","normalizedScore":1,"resemblanceScore":41.980501890182495,"children":null},{"label":"奘","normalizedScore":1,"resemblanceScore":42.06300675868988,"children":null},{"label":"丰","normalizedScore":1,"resemblanceScore":42.147348642349244,"children":null},{"label":"戕","normalizedScore":1,"resemblanceScore":42.24127119779587,"children":null},{"label":"步","normalizedScore":1,"normalizedScore":43,"resemblanceScore":43.6,"children":null}]
             * additionalInformation : null
             * selectedCandidateIdx : 0
             */

            private int selectedCandidateIdx;
            private List<CandidatesBean> candidates;

            public int getSelectedCandidateIdx() {
                return selectedCandidateIdx;
            }

            public void setSelectedCandidateIdx(int selectedCandidateIdx) {
                this.selectedCandidateIdx = selectedCandidateIdx;
            }

            public List<CandidatesBean> getCandidates() {
                return candidates;
            }

            public void setCandidates(List<CandidatesBean> candidates) {
                this.candidates = candidates;
            }

            /**
             * One candidate character with two scores. In the sample they run in opposite
             * directions: 长 has the highest normalizedScore (745) and the lowest resemblanceScore
             * (about 34.78), and resemblanceScore keeps rising down the list.
             */
            public static class CandidatesBean {
                /**
                 * label : 长
                 * normalizedScore : 745
                 * resemblanceScore : 34.775046253204346
                 * children : null
                 */

                private String label;
                private int normalizedScore;
                /**
                 * A double, keeping the many decimal places that the sample values carry.
                 */
                private double resemblanceScore;
                /**
                 * Typed as Object because the sample only ever shows null, so callers must cast or
                 * inspect whatever it holds.
                 */
                private Object children;

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public int getNormalizedScore() {
                    return normalizedScore;
                }

                public void setNormalizedScore(int normalizedScore) {
                    this.normalizedScore = normalizedScore;
                }

                public double getResemblanceScore() {
                    return resemblanceScore;
                }

                public void setResemblanceScore(double resemblanceScore) {
                    this.resemblanceScore = resemblanceScore;
                }

                public Object getChildren() {
                    return children;
                }

                public void setChildren(Object children) {
                    this.children = children;
                }
            }
        }
    }
}
