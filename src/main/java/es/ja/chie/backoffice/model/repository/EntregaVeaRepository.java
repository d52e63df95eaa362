package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.EntregaVea;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de entregas de VEA.
 */
@Repository
public interface EntregaVeaRepository extends JpaRepository<EntregaVea, Long>, JpaSpecificationExecutor<EntregaVea> {

	/** La última entrega guardada del expediente de Trew@. */
	@Query(value = "SELECT * FROM BO_TENTREGAS_VEA WHERE ID_EXPEDIENTE = :idExpediente ORDER BY PK_ENTREGA_VEA DESC FETCH FIRST 1 ROWS ONLY", nativeQuery = true)
	EntregaVea findByIdExpediente(@Param("idExpediente") Long idExpediente);
}
